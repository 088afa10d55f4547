// Stand-in for the video cache's local proxy server (AndroidVideoCache HttpProxyCacheServer): it runs no server and
// caches nothing, so a url's proxy url is the url itself, nothing is ever cached and no progress is reported.
package lib.videocache;

import android.content.Context;

public class ProxyServer {

    public ProxyServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }

    /**
     * The listener would hear the url's caching progress; nothing is cached here, so it hears nothing.
     */
    public void preload(PreloadListener listener, String url) {
    }

    public void removeListener(PreloadListener listener) {
    }

    public void shutdown() {
    }
}
