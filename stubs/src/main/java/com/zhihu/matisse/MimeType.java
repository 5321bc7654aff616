// Stand-in for Matisse (com.zhihu.matisse), which no registry serves: the kinds of media to pick.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    /**
     * Only two broad kinds here, unlike Matisse, which lists single formats such as JPEG, PNG, GIF
     * and MP4.
     */
    IMAGE("image/*"), VIDEO("video/*");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
