/*
 * Holds one TextProvider in a public field with a getter and setter, on top of BaseBean, and is
 * Serializable.
 */
package com.meta.analyticsfunc.apimonitor;

import com.meta.common.base.BaseBean;

import java.io.Serializable;

import app.analytics.core.config.TextProvider;

public class SettingBean extends BaseBean implements Serializable {

    public TextProvider data;

    public TextProvider getData() {
        return data;
    }

    public void setData(TextProvider data) {
        this.data = data;
    }

}
