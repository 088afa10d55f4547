// Stand-in for the WeChat open SDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory): no WeChat app is here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Its API takes every request as WeChat would after the user sends it, keeping it in {@link #sent}. */
public class WXAPIFactory {

    /** Every message request handed to WeChat, in order. */
    public static final List<SendMessageToWX.Req> sent = Collections.synchronizedList(new ArrayList<>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> sent.add(req);
    }
}
