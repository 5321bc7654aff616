/*
 * Adds no behaviour of its own; it only passes space on to the SpaceItemDecoration constructor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import com.util.SpaceItemDecoration;

/**
 * 列表项之间的间距（像素），与 com.util.SpaceItemDecoration 相同
 */
public class SpacesItemDecoration extends SpaceItemDecoration {
    public SpacesItemDecoration(int space) {
        super(space);
    }
}
