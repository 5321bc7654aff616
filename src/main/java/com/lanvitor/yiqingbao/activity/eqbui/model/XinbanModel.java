package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 新办环节之间传递的图片信息（Intent 的 Serializable extra）
 */
public class XinbanModel implements Serializable {
    private List<HashMap<String, String>> pictureMessage;

    public XinbanModel(List<HashMap<String, String>> pictureMessage) {
        this.pictureMessage = pictureMessage;
    }

    public List<HashMap<String, String>> getPictureMessage() {
        return pictureMessage;
    }
}
