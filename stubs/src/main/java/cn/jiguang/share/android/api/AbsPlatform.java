// Stand-in for JShare's platform base (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.android.api;

import android.app.ActivityThread;
import android.content.Context;

public abstract class AbsPlatform {

    /** The app never initialises the library, so this is the running application. */
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
