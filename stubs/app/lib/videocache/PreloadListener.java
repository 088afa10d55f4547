// Stand-in for the video cache's progress listener (AndroidVideoCache CacheListener).
package lib.videocache;

import java.io.File;

public interface PreloadListener {

    /** How much of the url is cached in the file, in percent. */
    void onProgress(File file, String url, int percent);
}
