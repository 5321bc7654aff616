// Stand-in for JShare's SinaWeibo platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
