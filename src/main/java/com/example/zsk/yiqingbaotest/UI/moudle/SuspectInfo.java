/*
 * Holds one person entry: an image path, name, phone number, relation and address, all as strings.
 * The constructor sets all five together, and each can be read or replaced on its own through
 * getters and setters. SuspectRelationFragment builds these and passes them to AddRelationAdapter
 * for display.
 */
package com.example.zsk.yiqingbaotest.UI.moudle;

public class SuspectInfo {
    private String suspectImagePath;//嫌疑人照片
    private String suspectName;//嫌疑人姓名
    private  String suspectNumber;//嫌疑人手机
    private String  suspectRelation;//嫌疑人关系
    private String suspectAddress;//嫌疑人地址

    /**
     * Each argument is stored unchanged, in the same order as the fields. Nothing is trimmed or
     * checked, so null or empty values pass straight through to whatever reads the getters.
     */
    public SuspectInfo(String suspectImagePath, String suspectName, String suspectNumber, String suspectRelation, String suspectAddress) {
        this.suspectImagePath = suspectImagePath;
        this.suspectName = suspectName;
        this.suspectNumber = suspectNumber;
        this.suspectRelation = suspectRelation;
        this.suspectAddress = suspectAddress;
    }

    public String getSuspectImagePath() {
        return suspectImagePath;
    }

    public void setSuspectImagePath(String suspectImagePath) {
        this.suspectImagePath = suspectImagePath;
    }

    public String getSuspectName() {
        return suspectName;
    }

    public void setSuspectName(String suspectName) {
        this.suspectName = suspectName;
    }

    public String getSuspectNumber() {
        return suspectNumber;
    }

    public void setSuspectNumber(String suspectNumber) {
        this.suspectNumber = suspectNumber;
    }

    public String getSuspectRelation() {
        return suspectRelation;
    }

    public void setSuspectRelation(String suspectRelation) {
        this.suspectRelation = suspectRelation;
    }

    public String getSuspectAddress() {
        return suspectAddress;
    }

    public void setSuspectAddress(String suspectAddress) {
        this.suspectAddress = suspectAddress;
    }
}
