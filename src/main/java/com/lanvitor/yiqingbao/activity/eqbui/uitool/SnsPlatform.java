/*
 * Plain holder whose public fields are set by ShareBoard.createSnsPlatform.
 */
package com.lanvitor.yiqingbao.activity.eqbui.uitool;

/**
 * One entry of the share board: the name of its label string (looked up at show time) and the
 * platform name handed to the listener.
 */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
}
