/*
 * Plain holder for one post's data: callers fill it through setters and read it back through
 * getters, while the public urlList and isShowAll fields are read and written directly with no
 * accessor. No method checks its input, and setFavorters and setComments store the list reference
 * they are given, so later changes to that list show through here and a null stays null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import com.yiw.buildingring.bean.CommentItem;
import com.yiw.buildingring.bean.FavortItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of the work circle: who posted it, where and when, its text, its pictures (urlList),
 * whether all pictures are shown, and its likes and comments.
 */
public class NineGridTestModel {
    /**
     * Starts as an empty list rather than null, so a fresh instance can be iterated or have
     * picture URLs added without a null check.
     */
    public List<String> urlList = new ArrayList<>();
    public boolean isShowAll;
    private String tv_name;
    private String tv_gongsi;
    private String tv_addr;
    private String tv_content;
    private String tv_time;
    /**
     * An int, unlike the String fields around it; it stays zero until setImg_touxiang is called.
     */
    private int img_touxiang;
    private int page;
    private String id;
    private String customerid;
    private List<FavortItem> favorters;
    private List<CommentItem> comments;

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public void setTv_gongsi(String tv_gongsi) {
        this.tv_gongsi = tv_gongsi;
    }

    public String getTv_addr() {
        return tv_addr;
    }

    public void setTv_addr(String tv_addr) {
        this.tv_addr = tv_addr;
    }

    public String getTv_content() {
        return tv_content;
    }

    public void setTv_content(String tv_content) {
        this.tv_content = tv_content;
    }

    public String getTv_time() {
        return tv_time;
    }

    public void setTv_time(String tv_time) {
        this.tv_time = tv_time;
    }

    public int getImg_touxiang() {
        return img_touxiang;
    }

    public void setImg_touxiang(int img_touxiang) {
        this.img_touxiang = img_touxiang;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setFavorters(List<FavortItem> favorters) {
        this.favorters = favorters;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }
}
