// Stand-in for JShare's WechatMoments platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
