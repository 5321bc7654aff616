// Stand-in for the com.yiw.buildingring circle library, which no registry serves: one comment on a post.
package com.yiw.buildingring.bean;

public class CommentItem {
    private String user;
    private String content;

    public String getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }
}
