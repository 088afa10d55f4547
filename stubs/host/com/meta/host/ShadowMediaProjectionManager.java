// Stand-in for the device's screen capture service under Robolectric (registered in robolectric.properties), which has
// nothing standing in for it: once the user has given the capture consent, the manager hands a projection
// (ShadowMediaProjection) that draws into a virtual display of Robolectric's display manager.
package com.meta.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        return new MediaProjection(context, null, context.getSystemService(DisplayManager.class));
    }
}
