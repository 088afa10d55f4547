/*
 * Holds a spacing height plus flags for showing text and for white styling, and is Serializable so
 * it can be stored or passed as one value.
 */
package com.meta.box.gamelib.mv.bean;

import java.io.Serializable;

public class FootHomeSpace implements Serializable {

    public FootHomeSpace(int height) {
        mHeight = height;
        // With only a height, text is shown by default and white stays false, the default for an
        // unset boolean field.
        showText = true;
    }

    /**
     * 指定高度
     *
     * @param height   高度
     * @param showText 是否显示文字
     * @param isWhite  是否白色
     */
    public FootHomeSpace(int height, boolean showText, boolean isWhite) {
        mHeight = height;
        this.showText = showText;
        this.white = isWhite;
    }

    public boolean showText;

    public int mHeight;

    public boolean white;
}
