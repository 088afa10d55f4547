/*
 * Lists three sources a mod can be loaded from, each pairing a display label with an integer code
 * that get maps back to its constant.
 */
package com.meta.modfunc;

public enum  LoadModEnum {

    MOD_TYPE_REMOTE("远程", 1),//从远程加载 mod
    MOD_TYPE_LOCAL("本地", 2),//从 本地加载
    MOD_TYPE_ASSERT("assert", 3);//从assets加载

    public final int type;
    public final String text;

    LoadModEnum(String text, int type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Scans values(); an unmatched code such as 0 or 4 returns null, not an exception.
     */
    public static LoadModEnum get(int type) {
        for (LoadModEnum loadModEnum : LoadModEnum.values()) {
            if (loadModEnum.type == type) {
                return loadModEnum;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public String text() {
        return text;
    }
}
