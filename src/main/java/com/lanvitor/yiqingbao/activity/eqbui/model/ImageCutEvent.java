/*
 * Carries cropped picture paths together with a target screen name. Both references are set once
 * in the constructor, and the list is returned as is, so its contents can still change.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;

/**
 * EventBus event of cropped pictures, addressed to the screen whose class name it carries.
 */
public class ImageCutEvent {
    private final String contextName;
    private final ArrayList<String> picturePathList;

    public ImageCutEvent(String contextName, ArrayList<String> picturePathList) {
        this.contextName = contextName;
        this.picturePathList = picturePathList;
    }

    public String getContextName() {
        return contextName;
    }

    public ArrayList<String> getPicturePathList() {
        return picturePathList;
    }
}
