/*
 * Carries one of three kinds of event data: a type code, an index with a refresh flag, or a text
 * message. Each constructor sets only its own fields.
 */
package com.example.zsk.myapplication.model;

public class EventModel {
    private static int DELECT_TYPE_THREE =3;
    private static int DELECT_TYPE_TWO =2;
    private static int DELETE_TYPE_ONE =1;

    /**
     * Fields a constructor does not set keep these defaults: -1 for type and index, false for
     * isFresh, and null for msg until setMsg is called.
     */
    private int type =-1;
    private int index = -1;
    private boolean isFresh = false;
    private String msg;

    public EventModel(int type) {
        this.type = type;
    }

    public EventModel(int index, boolean isFresh) {
        this.index = index;
        this.isFresh = isFresh;
    }

    public EventModel(String msg) {
        this.msg = msg;
    }

    public  String getMsg() {
        return msg;
    }

    public  void setMsg(String msg) {
        this.msg = msg;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
