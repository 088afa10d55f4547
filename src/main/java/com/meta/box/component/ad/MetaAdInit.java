/*
 * Starts the ads proxy with the application object at startup, logging before and after under one
 * tag so splash timing can measure the setup.
 */
package com.meta.box.component.ad;

import androidx.annotation.Keep;

import com.meta.common.base.LibApp;
import com.meta.p4n.tags.Initialize;
import com.meta.p4n.tags.enums.initialize.ProcessType;
import com.meta.p4n.trace.L;

import kotlin.jvm.JvmStatic;

import ads.proxy.AdsProxy;

@Keep
public final class MetaAdInit {
    public static final MetaAdInit INSTANCE = new MetaAdInit();

    @JvmStatic
    @Initialize(
            priority = 30000,
            process = ProcessType.H,
            async = false
    )
    public static final void init() {
        L.d("erbao-splash-time", "ad init start");
        // Because the initializer is declared with async = false, this call finishes before the
        // end log is written.
        AdsProxy.INSTANCE.init(LibApp.INSTANCE.getApplication());
        L.d("erbao-splash-time", "ad init end");
    }
}
