// Stand-in for JShare's SinaWeiboMessage platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.weibo;

public class SinaWeiboMessage {
    public static final String Name = "SinaWeiboMessage";
}
