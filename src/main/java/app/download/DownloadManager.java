/*
 * Sets up one shared download engine with a limit of 500 and an empty callback list in a static
 * block. That block runs when the class is first used and needs the app context from LibApp to be
 * available already. The engine is built and initialised before other code can reach it.
 */
package app.download;

import com.meta.common.base.LibApp;
import com.meta.net.download.OkCallback;

import java.util.ArrayList;
import java.util.List;

import downloader.core.DownloadEngine;
import downloader.core.DownloadEngineBuilder;

public class DownloadManager {

    public static DownloadEngine downloader;

    public static List<OkCallback> callbacks;

    public static class DefaultDownloadClient extends DownloadClient {
    }

    static {
        String path = LibApp.INSTANCE.getContext().getFilesDir().getAbsolutePath() + "/Download";
        DownloadClient client = new DefaultDownloadClient();
        callbacks = new ArrayList<>();
        DownloadEngineBuilder builder = new DownloadEngineBuilder();
        builder.setLimit(500);
        downloader = builder.build();
        downloader.init();

    }
}
