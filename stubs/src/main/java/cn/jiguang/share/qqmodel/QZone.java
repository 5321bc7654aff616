// Stand-in for JShare's QZone platform (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
