/*
 * Maps each plugin load mode to an int code and a display label, and get looks a constant up by
 * its code.
 */
package com.meta.debuglib;

/**
 * 插件加载方式：远程，本地
 */
public enum LoadModEnum {
    MOD_TYPE_REMOTE("远程", 1),
    MOD_TYPE_LOCAL("本地", 2),
    MOD_TYPE_ASSERT("assert", 3);
    public final int type;
    public final String text;

    LoadModEnum(String text, int type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Scans values() in order; a code with no constant, such as 0 or 4, returns null, so callers
     * must check.
     */
    public static LoadModEnum get(int type) {
        for (LoadModEnum lme : LoadModEnum.values()) {
            if (lme.type == type) {
                return lme;
            }
        }

        return null;
    }

    public int getType() {
        return this.type;
    }

    public String text() {
        return this.text;
    }
}
