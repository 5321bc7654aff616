/*
 * Two public fields that the setters assign unchanged; there are no getters, so readers take image
 * and title straight from the fields.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One banner page: an image address and its title.
 */
public class BannerItem {
    public String image;
    public String title;

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
