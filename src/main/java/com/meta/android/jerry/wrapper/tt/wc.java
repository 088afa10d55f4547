/*
 * A factory registered under its annotation key; each create() call returns a new wrapper
 * instance.
 */
package com.meta.android.jerry.wrapper.tt;

import com.meta.android.jerry.protocol.Auto;
import com.meta.android.jerry.protocol.Wrapper;

import ad.toutiao.banner.ToutiaoWrapper;

/**
 * 接入工厂
 */
@Auto.Registrant("toutiao")
public final class wc {

    @Auto.Creator
    public static Wrapper create() {
        return new ToutiaoWrapper();
    }
}
