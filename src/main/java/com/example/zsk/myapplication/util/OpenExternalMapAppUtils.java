/*
 * Opens a geo: view intent on the given point so an installed map app can show it with a label; a
 * toast appears when no app can handle it.
 */
package com.example.zsk.myapplication.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调用手机上的地图应用显示标注点
 */
public class OpenExternalMapAppUtils {

	public static void openMapMarker(Context context, String longitude, String latitude, String title, String content, String appName) {
		// The label is the title alone when content is null or empty, otherwise "title content",
		// URI-encoded so spaces and brackets survive inside q.
		String label = Uri.encode(content == null || content.isEmpty() ? title : title + " " + content);
		// A geo URI puts latitude before longitude, which is the reverse of this method's
		// parameter order.
		Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra(Intent.EXTRA_REFERRER_NAME, appName);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "未安装地图应用", Toast.LENGTH_SHORT).show();
		}
	}
}
