// Stand-in for the GeTui push SDK's passthrough message (com.igexin.sdk.message), which Maven Central
// doesn't serve.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
