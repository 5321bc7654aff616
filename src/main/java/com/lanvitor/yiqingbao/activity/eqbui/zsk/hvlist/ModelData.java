/*
 * A plain holder of seven text values with a getter and setter for each, and no checks or logic of
 * its own.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk.hvlist;

public class ModelData {
    /**
     * Every field stays null until its setter is called, and setters accept null or any string
     * unchanged, so callers must handle nulls when reading.
     */
    private String Text1;
    private String Text2;
    private String Text3;
    private String Text4;
    private String Text5;
    private String Text6;
    private String Text7;

    public String getText1() {
        return Text1;
    }

    public void setText1(String text1) {
        Text1 = text1;
    }

    public String getText2() {
        return Text2;
    }

    public void setText2(String text2) {
        Text2 = text2;
    }

    public String getText3() {
        return Text3;
    }

    public void setText3(String text3) {
        Text3 = text3;
    }

    public String getText4() {
        return Text4;
    }

    public void setText4(String text4) {
        Text4 = text4;
    }

    public String getText5() {
        return Text5;
    }

    public void setText5(String text5) {
        Text5 = text5;
    }

    public String getText6() {
        return Text6;
    }

    public void setText6(String text6) {
        Text6 = text6;
    }

    public String getText7() {
        return Text7;
    }

    public void setText7(String text7) {
        Text7 = text7;
    }

}
