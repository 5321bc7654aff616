// Stand-in for JShare's share content (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.android.api;

public class ShareParams {
    int shareType;
    String text;
    String title;
    String url;
    String imagePath;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
