package downloader.listener.base;

/**
 * Base of the download engine's listeners; a client subclasses it for the callbacks it wants.
 */
public class DownloadListenerBase {
}
