// Stand-in for JShare's QQ platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
