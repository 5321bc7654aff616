/*
 * Loads typefaces from the app's assets and caches them by path, so each font file is read once
 * per process.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {
    private static final String TAG = "Typefaces";
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, String assetPath) {
        // Locking on the cache makes the check and the create one atomic step; a failed load is
        // logged and returns null without being cached, so later calls retry, and a null path
        // makes Hashtable throw NullPointerException.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
