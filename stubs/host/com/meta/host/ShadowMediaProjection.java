// Stand-in for the device's screen capture session under Robolectric (registered in robolectric.properties; handed by
// ShadowMediaProjectionManager): it mirrors the screen into a virtual display of Robolectric's display manager.
package com.meta.host;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {

    private DisplayManager displayManager;

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        this.displayManager = displayManager;
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        return displayManager.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
    }

    @Implementation
    protected void stop() {
    }
}
