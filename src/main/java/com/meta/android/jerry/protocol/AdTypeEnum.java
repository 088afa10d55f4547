/*
 * Four ad types, each carrying a display name and an index. The indexes differ from AdType's ints
 * (reward is 0 here but 1 there), so the two must not be mixed.
 */
package com.meta.android.jerry.protocol;

/**
 * @Desc: 广告枚举
 */
public enum AdTypeEnum {
   TYPE_REWARD("激励视频",0),
   TYPE_NATIVE("原生",1),
   TYPE_SPLASH("开屏",2),
   TYPE_INTERSTITIAL("插屏",3);
    public String name;
    public int index;

    private AdTypeEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
    public String getName() {
        return this.name;
    }
    /**
     * Enum constants are single shared instances, so this setter and setName change the value for
     * every user in the process.
     */
    public  void  setIndex(int index){
        this.index =  index;
    }
    public  void  setName(String name){
        this.name = name;
    }

    @Override
    public String toString() {
        return "AdType{" +
                "name='" + name + '\'' +
                ", index=" + index +
                '}';
    }
}
