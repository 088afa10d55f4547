package downloader.core;

/**
 * A download engine, made by DownloadEngineBuilder; init prepares it before its first download.
 */
public class DownloadEngine {

    /** The most downloads that run at once. */
    public final int limit;

    DownloadEngine(int limit) {
        this.limit = limit;
    }

    public void init() {
    }
}
