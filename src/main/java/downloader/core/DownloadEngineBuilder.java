package downloader.core;

public class DownloadEngineBuilder {

    private int limit = 1;

    /** The most downloads that run at once. */
    public DownloadEngineBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public DownloadEngine build() {
        return new DownloadEngine(limit);
    }
}
