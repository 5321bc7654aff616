/*
 * Entries are built by createSnsPlatform and added in order with addPlatform. show() turns them
 * into a list dialog. The tapped index maps back to the entry at the same position, and that entry
 * plus its keyword go to the listener.
 */
package com.lanvitor.yiqingbao.activity.eqbui.uitool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists the share platforms added to it and tells the listener which one the user
 * picked. An entry shows the string resource named by its show word, or the word itself when
 * there is no such string; the board shows words only, so the icon names are not kept.
 */
public class ShareBoard {
    private final Context context;
    /**
     * Adding order is display order; the dialog index is used to look up this list.
     */
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private ShareBoardlistener listener;

    public ShareBoard(Context context) {
        this.context = context;
    }

    /**
     * Only showWord and keyword are kept.
     */
    public static SnsPlatform createSnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        return platform;
    }

    public void addPlatform(SnsPlatform platform) {
        platforms.add(platform);
    }

    public void setShareboardclickCallback(ShareBoardlistener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] words = new String[platforms.size()];
        for (int i = 0; i < words.length; i++) {
            String word = platforms.get(i).mShowWord;
            // getIdentifier returns 0 when no string has that name; the raw word is then shown,
            // e.g. "wx" with no such string shows "wx".
            int id = context.getResources().getIdentifier(word, "string", context.getPackageName());
            words[i] = id != 0 ? context.getString(id) : word;
        }
        new AlertDialog.Builder(context).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a tap just closes the dialog.
                if (listener != null) {
                    SnsPlatform platform = platforms.get(which);
                    listener.onclick(platform, platform.mKeyword);
                }
            }
        }).show();
    }
}
