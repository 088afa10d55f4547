// Stand-in for the WeChat open SDK's API (com.tencent.mm.opensdk.openapi.IWXAPI): no WeChat app is here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean sendReq(SendMessageToWX.Req req);
}
