// Stand-in for JShare's WechatFavorite platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.wechat;

public class WechatFavorite {
    public static final String Name = "WechatFavorite";
}
