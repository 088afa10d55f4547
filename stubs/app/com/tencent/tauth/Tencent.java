// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which Maven Central doesn't serve: no QQ app is here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers at once, as QQ does after the user agrees: a login hands back {@link #accessToken} and
 * {@link #openId} (which the backend stand-in knows), a share is kept in {@link #shares} (its
 * bundle, plus "zone" for a QQ zone share) and reported sent.
 */
public class Tencent {

    /** What a login answers with; the tests set them to an account of the backend stand-in. */
    public static volatile String accessToken = "qq-access-token";
    public static volatile String openId = "qq-open-id";

    /** Every share handed to QQ, in order. */
    public static final List<Bundle> shares = Collections.synchronizedList(new ArrayList<>());

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("access_token", accessToken).put("openid", openId)
                    .put("appid", appId));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    /** The login answer comes at once, so there is no activity result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shares.add(new Bundle(params));
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Bundle shared = new Bundle(params);
        shared.putBoolean("zone", true);
        shares.add(shared);
        listener.onComplete(new JSONObject());
    }
}
