/*
 * Adds to BaseBean one Game field, data, with a plain getter and setter.
 */
package com.meta.feed.bean;

import com.meta.common.base.BaseBean;

public class SinglePackageInfoBean  extends BaseBean {
    public Game data;

    public Game getData() {
        return data;
    }

    public void setData(Game data) {
        this.data = data;
    }
}
