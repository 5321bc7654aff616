/*
 * Fields are set once by the constructor and only read afterwards, except type, which is public
 * and not final; code holding the object can reassign it directly, and getType then returns the
 * new value.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 信息市场列表的一项：type 选 MasonryAdapter 的布局，img 为显示的图片，img1 为领取后换上的图片
 */
public class Product {
    public int type;
    private int img;
    private int img1;
    private String title;
    private String danshu;
    private String city;
    private String cityId;

    public Product(int type, int img, int img1, String title, String danshu, String city, String cityId) {
        this.type = type;
        this.img = img;
        this.img1 = img1;
        this.title = title;
        this.danshu = danshu;
        this.city = city;
        this.cityId = cityId;
    }

    public int getType() {
        return type;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDanshu() {
        return danshu;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }
}
