/*
 * Holds a linked person's name, sex, an address value and an ID card number, all as strings. The
 * constructor fills them, and each field has one getter and one setter.
 */
package com.example.zsk.yiqingbaotest.UI.moudle;

//关联人
public class SuspectInfoInLaw {
    private String suspectName;
    private String suspectSex;
    private String policeAddress;
    private String suspectIDcard;

    /**
     * Each argument is stored as given, in field order, with no check on the ID card number or the
     * sex value.
     */
    public SuspectInfoInLaw(String suspectName, String suspectSex, String policeAddress, String suspectIDcard) {
        this.suspectName = suspectName;
        this.suspectSex = suspectSex;
        this.policeAddress = policeAddress;
        this.suspectIDcard = suspectIDcard;
    }

    public String getSuspectName() {
        return suspectName;
    }

    public void setSuspectName(String suspectName) {
        this.suspectName = suspectName;
    }

    public String getSuspectSex() {
        return suspectSex;
    }

    public void setSuspectSex(String suspectSex) {
        this.suspectSex = suspectSex;
    }

    public String getPoliceAddress() {
        return policeAddress;
    }

    public void setPoliceAddress(String policeAddress) {
        this.policeAddress = policeAddress;
    }

    public String getSuspectIDcard() {
        return suspectIDcard;
    }

    public void setSuspectIDcard(String suspectIDcard) {
        this.suspectIDcard = suspectIDcard;
    }
}
