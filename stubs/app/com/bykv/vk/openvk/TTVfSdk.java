// Stand-in for TTVfSdk of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve: the SDK
// starts its ad service with the app id; here it hands back a manager whose requests answer "no ad".
package com.bykv.vk.openvk;

import android.content.Context;

public final class TTVfSdk {

    private TTVfSdk() {
    }

    public static TTVfManager init(Context context, TTVfConfig config) {
        return new TTVfManager(config);
    }
}
