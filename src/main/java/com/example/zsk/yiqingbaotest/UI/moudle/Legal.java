/*
 * Holds one record of a person's name, message text, time, phone number and handler name as plain
 * strings. Each field has a getter and a setter, with no checks or conversions.
 */
package com.example.zsk.yiqingbaotest.UI.moudle;

//法律禁令处实体对象
public class Legal {
    private String userName;
    private String userMessage;
    private String timeString;//时间
    private String phoneString;//手机号
    private String dealPersonName;//处理人

    /**
     * The parameter order differs from the field order: the handler name comes third, before time
     * and phone. Callers must pass arguments in this order or values will land in the wrong
     * fields.
     */
    public Legal(String userName, String userMessage, String dealPersonName, String timeString, String phoneString) {
        this.userName = userName;
        this.userMessage = userMessage;
        this.dealPersonName = dealPersonName;
        this.timeString = timeString;
        this.phoneString = phoneString;
    }

    public String getPhoneString() {
        return phoneString;
    }

    public void setPhoneString(String phoneString) {
        this.phoneString = phoneString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getTimeString() {
        return timeString;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public String getDealPersonName() {
        return dealPersonName;
    }

    public void setDealPersonName(String dealPersonName) {
        this.dealPersonName = dealPersonName;
    }
}
