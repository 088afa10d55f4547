package com.meta.net.download;

/**
 * A listener of the app's downloads (DownloadManager keeps them).
 */
public interface OkCallback {
}
