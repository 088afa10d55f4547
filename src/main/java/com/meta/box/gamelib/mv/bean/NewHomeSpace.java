/*
 * Serializable holder for a spacing height and a gray flag, both public and mutable.
 */
package com.meta.box.gamelib.mv.bean;

import java.io.Serializable;

public class NewHomeSpace implements Serializable {

    public NewHomeSpace(int height, boolean isGray) {
        mHeight = height;
        this.isGray = isGray;
    }

    public int mHeight;

    public boolean isGray;

}
