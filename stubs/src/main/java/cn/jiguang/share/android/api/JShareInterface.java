// Stand-in for JShare (cn.jiguang.share), a social sharing service that can't be had here: the platforms
// are listed, and a share hands its text, title, link or image to the system's share sheet and reports
// the hand-over as complete.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

public class JShareInterface {

    public static List<String> getPlatformList() {
        return Arrays.asList(Wechat.Name, WechatMoments.Name, WechatFavorite.Name, QQ.Name, QZone.Name,
                SinaWeibo.Name, SinaWeiboMessage.Name);
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Context context = AbsPlatform.getApplicationContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        String text = params.text == null ? "" : params.text;
        if (params.url != null) {
            text = text + "\n" + params.url;
        }
        send.putExtra(Intent.EXTRA_SUBJECT, params.title);
        send.putExtra(Intent.EXTRA_TEXT, text.trim());
        if (params.imagePath != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
        } else {
            send.setType("text/plain");
        }
        // The platform name here only titles the system chooser, while JShare sends the share
        // straight to the named platform.
        Intent chooser = Intent.createChooser(send, platformName);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Platform platform = new Platform(platformName);
        try {
            context.startActivity(chooser);
            // This fires as soon as the chooser opens, whether or not anything is then sent.
            listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        } catch (RuntimeException e) {
            listener.onError(platform, Platform.ACTION_SHARE, -1, e);
        }
    }
}
