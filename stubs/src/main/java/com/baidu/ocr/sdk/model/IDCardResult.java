// Stand-in for Baidu's OCR SDK ID card result (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

public class IDCardResult extends ResponseResult {
    private int direction;
    private Word name;
    private Word gender;
    private Word idNumber;
    private Word address;
    private Word ethnic;
    private Word birthday;
    private Word issueAuthority;
    private Word signDate;
    private Word expiryDate;

    public int getDirection() {
        return direction;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
