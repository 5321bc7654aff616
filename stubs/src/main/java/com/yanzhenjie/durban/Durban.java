// Stand-in for Durban (com.yanzhenjie.durban), the image-crop screen. The app calls a build of it
// that no registry serves (the served 1.0.1 has no rotateSupport, and nothing there posts the app's
// ImageCutEvent), so this one takes its place. There is no crop gesture: DurbanActivity scales each
// picture within maxWidthHeight, writes it to the output directory as JPEG and hands the paths back.
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class Durban {

    static final String KEY_PATHS = "durban.input";
    static final String KEY_DIRECTORY = "durban.directory";
    static final String KEY_MAX = "durban.max";
    static final String KEY_CONTEXT = "durban.context";
    static final String KEY_RESULT = "durban.result";

    private final Activity activity;
    private int requestCode;
    private final Intent intent;

    private Durban(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, DurbanActivity.class);
    }

    public static Durban with(Activity activity) {
        return new Durban(activity);
    }

    public Durban requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Colours of the crop screen's bars: this screen has none to colour. */
    public Durban statusBarColor(int color) {
        return this;
    }

    public Durban toolBarColor(int color) {
        return this;
    }

    public Durban navigationBarColor(int color) {
        return this;
    }

    /** The crop frame's ratio: no frame is drawn, the whole picture is kept. */
    public Durban aspectRatio(float x, float y) {
        return this;
    }

    public Durban maxWidthHeight(int width, int height) {
        intent.putExtra(KEY_MAX, new int[]{width, height});
        return this;
    }

    public Durban outputDirectory(String directory) {
        intent.putExtra(KEY_DIRECTORY, directory);
        return this;
    }

    public Durban inputImagePaths(String... paths) {
        intent.putStringArrayListExtra(KEY_PATHS, new ArrayList<>(Arrays.asList(paths)));
        return this;
    }

    /** The result also goes out as an ImageCutEvent addressed to the screen named here. */
    public Durban rotateSupport(boolean support, String contextName) {
        intent.putExtra(KEY_CONTEXT, support ? contextName : null);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<String> parseResult(Intent data) {
        return data.getStringArrayListExtra(KEY_RESULT);
    }
}
