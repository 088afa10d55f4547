// Stand-in for the WeChat open SDK's file object (com.tencent.mm.opensdk.modelmsg.WXFileObject).
package com.tencent.mm.opensdk.modelmsg;

public class WXFileObject implements WXMediaMessage.IMediaObject {

    public String filePath;

    public WXFileObject(String filePath) {
        this.filePath = filePath;
    }
}
