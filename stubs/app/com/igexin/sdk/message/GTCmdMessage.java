// Stand-in for the GeTui push SDK's command result (com.igexin.sdk.message), which Maven Central
// doesn't serve; the stand-in sends none.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
}
