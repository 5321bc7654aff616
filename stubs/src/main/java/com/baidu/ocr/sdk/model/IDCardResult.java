// Stand-in for Baidu's OCR SDK ID card result (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** Reads the card's fields from the answer's words_result; a field that it lacks stays null. */
    @Override
    public void setJsonRes(String jsonRes) throws JSONException {
        super.setJsonRes(jsonRes);
        JSONObject answer = new JSONObject(jsonRes);
        JSONObject words = answer.getJSONObject("words_result");
        direction = answer.optInt("direction");
        name = word(words, "姓名");
        gender = word(words, "性别");
        idNumber = word(words, "公民身份号码");
        address = word(words, "住址");
        ethnic = word(words, "民族");
        birthday = word(words, "出生");
        issueAuthority = word(words, "签发机关");
        signDate = word(words, "签发日期");
        expiryDate = word(words, "失效日期");
    }

    private static Word word(JSONObject words, String key) {
        JSONObject word = words.optJSONObject(key);
        return word == null ? null : new Word(word.optString("words"));
    }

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
