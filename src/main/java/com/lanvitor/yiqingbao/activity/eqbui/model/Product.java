package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One tile of the new-message grid: its type (0 to claim, 1 claimed, 2 none), the image shown and
 * the image of the other state, the label, the count and the city.
 */
public class Product {
    public int type;
    private int img;
    private int otherImg;
    private String title;
    private String danshu;
    private String city;
    private String cityId;

    public Product(int type, int img, int otherImg, String title, String danshu, String city, String cityId) {
        this.type = type;
        this.img = img;
        this.otherImg = otherImg;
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
