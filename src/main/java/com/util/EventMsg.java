/*
 * Holds one string, set once in the constructor and read through getMsg.
 */
package com.util;

/**
 * An EventBus message between screens; subscribers act on its msg.
 */
public class EventMsg {
    private String msg;

    public EventMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
