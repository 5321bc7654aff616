/*
 * Posts or removes a notification under an id the caller picks, setting its count on the
 * Notification object first; hideBubble removes only what was posted under the same id.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 待办通知：角标数字随通知显示，隐藏时撤下通知。
 */
public class DifferentNotifications {

    public static void showBubble(Context context, Notification notification, int id, int number) {
        notification.number = number;
        manager(context).notify(id, notification);
    }

    public static void hideBubble(Context context, Notification notification, int id) {
        notification.number = 0;
        manager(context).cancel(id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
