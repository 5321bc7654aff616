/*
 * Plain holder for one violation record; its time and message are strings, set and read through
 * getters and setters.
 */
package com.example.zsk.yiqingbaotest.UI.moudle;

//违法记录实体对象
public class Transgress {
    private String time;//时间
    private String message;//内容

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
