/*
 * Carries a list of picture description maps between screens as one Serializable object.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The pictures of a new licence application, handed from screen to screen under "picturePath".
 */
public class XinbanModel implements Serializable {
    private List<HashMap<String, String>> pictureMessage;

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to the list are
     * visible through getPictureMessage.
     */
    public XinbanModel(List<HashMap<String, String>> pictureMessage) {
        this.pictureMessage = pictureMessage;
    }

    public List<HashMap<String, String>> getPictureMessage() {
        return pictureMessage;
    }
}
