/*
 * Callback for the share board: receives the tapped entry and its keyword.
 */
package com.lanvitor.yiqingbao.activity.eqbui.uitool;

/**
 * Called with the entry the user picked on the share board and its platform name.
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String platform);
}
