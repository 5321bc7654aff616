/*
 * Holds one table row of display values: a name plus seven text cells, all set once through the
 * constructor and only read afterwards through getters.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One squadron's row of the licence statistics: its name and seven counts.
 */
public class Stock {
    /**
     * Every cell is a String, so counts arrive already formatted and no arithmetic is done here;
     * the constructor stores whatever it is given, null included.
     */
    private String name;
    private String txt1;
    private String txt2;
    private String txt3;
    private String txt4;
    private String txt5;
    private String txt6;
    private String txt7;

    public Stock(String name, String txt1, String txt2, String txt3, String txt4, String txt5, String txt6, String txt7) {
        this.name = name;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
        this.txt4 = txt4;
        this.txt5 = txt5;
        this.txt6 = txt6;
        this.txt7 = txt7;
    }

    public String getName() {
        return name;
    }

    public String getTxt1() {
        return txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public String getTxt3() {
        return txt3;
    }

    public String getTxt4() {
        return txt4;
    }

    public String getTxt5() {
        return txt5;
    }

    public String getTxt6() {
        return txt6;
    }

    public String getTxt7() {
        return txt7;
    }
}
