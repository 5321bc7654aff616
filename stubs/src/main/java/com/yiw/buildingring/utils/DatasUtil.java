// Stand-in for the com.yiw.buildingring circle library, which no registry serves: the posts come with no
// comments (the server sends none), so the list starts empty.
package com.yiw.buildingring.utils;

import com.yiw.buildingring.bean.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class DatasUtil {
    public static List<CommentItem> createCommentItemList() {
        return new ArrayList<>();
    }
}
