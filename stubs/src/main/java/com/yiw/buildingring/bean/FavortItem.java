// Stand-in for the com.yiw.buildingring circle library, which no registry serves: one "like" of a post.
package com.yiw.buildingring.bean;

public class FavortItem {
    private String id;
    private String user;

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }
}
