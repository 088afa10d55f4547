package com.meta.box.gamelib.mv.bean;

/**
 * One entry of the game library's category strip (AppApi.getCategoryDataFromNet). type 1 and 2 are
 * the activity centre with and without a red dot, 0 a category that opens its detail page.
 */
public class CollectBean {
    public int id;
    public String classify;
    public String tag;
    public int type;
    public String iconUrl;
    public String imageUrl;

    public int getId() {
        return id;
    }

    public String getClassify() {
        return classify;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
