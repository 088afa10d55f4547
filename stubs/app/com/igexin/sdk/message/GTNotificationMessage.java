// Stand-in for the GeTui push SDK's notification message (com.igexin.sdk.message), which Maven Central
// doesn't serve; the stand-in shows no notification of its own, so it makes none.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
