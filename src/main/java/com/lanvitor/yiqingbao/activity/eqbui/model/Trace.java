/*
 * Record of one route step whose three strings are set only by the constructor and returned
 * unchanged by the getters, nulls included, since nothing checks or converts them.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One step of a parcel's route: its date, its time of day and the station's note.
 */
public class Trace {
    private String acceptTime;
    private String acceptTime1;
    private String acceptStation;

    public Trace(String acceptTime, String acceptTime1, String acceptStation) {
        this.acceptTime = acceptTime;
        this.acceptTime1 = acceptTime1;
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptTime1() {
        return acceptTime1;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
