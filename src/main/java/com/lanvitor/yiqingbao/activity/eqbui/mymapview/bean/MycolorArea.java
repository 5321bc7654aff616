/*
 * Plain holder for one legend row: an ARGB colour int and its label text, which ColorView draws as
 * a square followed by the text.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean;

/**
 * One legend entry: a colour and the range of values it stands for.
 */
public class MycolorArea {
    private int color;
    private String text;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
