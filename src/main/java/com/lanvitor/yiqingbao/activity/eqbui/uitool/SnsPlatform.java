package com.lanvitor.yiqingbao.activity.eqbui.uitool;

/**
 * One entry of the share board: the names of its label string and icons (resource names, looked
 * up at show time), the platform name handed to the listener, and its place.
 */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
}
