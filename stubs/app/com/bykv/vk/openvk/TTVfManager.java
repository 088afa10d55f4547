// Stand-in for TTVfManager of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve: the
// started SDK, which makes the request objects; here each request object answers "no ad".
package com.bykv.vk.openvk;

import android.content.Context;

public final class TTVfManager {

    TTVfManager(TTVfConfig config) {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative();
    }
}
