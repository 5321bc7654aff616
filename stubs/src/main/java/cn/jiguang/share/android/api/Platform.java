// Stand-in for JShare's platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.android.api;

public class Platform extends AbsPlatform {

    public static final int SHARE_TEXT = 1;
    static final int ACTION_SHARE = 9;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
