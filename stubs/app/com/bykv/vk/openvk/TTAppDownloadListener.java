// Stand-in for TTAppDownloadListener of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't
// serve: the SDK reports the download of an advertised app through it.
package com.bykv.vk.openvk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
