/*
 * A download listener with no behaviour beyond DownloadListenerBase, for subclasses to extend.
 */
package app.download;

import downloader.listener.base.DownloadListenerBase;

public class DownloadClient extends DownloadListenerBase {
}
