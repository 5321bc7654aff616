/*
 * Opens a map marker in whatever installed app handles geo: Uris, labelled with title and content,
 * or shows a toast when no app can take it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用手机上的地图应用打开一个标注点（geo: 链接）
 */
public class OpenExternalMapAppUtils {

    public static void openMapMarker(Activity activity, String latitude, String longitude, String title,
                                     String content, String appName) {
        // For example latitude "30.5", longitude "114.3" give geo:30.5,114.3?q=30.5,114.3(label);
        // only the label is encoded, and the coordinates go in as given.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + "(" + Uri.encode(title + " " + content) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // throws when none exists.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, appName + "：未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
