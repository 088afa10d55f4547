/*
 * Pairs a color int with a chosen flag that starts false. The constructor sets only the color.
 */
package com.meta.box.gamelib.mv.bean.home;

public class ThemeColor {

    public int color;
    public boolean isChosen =false;

    public ThemeColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isChosen() {
        return isChosen;
    }

    /**
     * The setter is named setChosen and the getter isChosen, following the JavaBean form for
     * booleans.
     */
    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
