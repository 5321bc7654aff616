// Stand-in for JShare's Wechat platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
