/*
 * Ad manager contract: it exposes the context and the video and splash loaders, sets up by
 * application and report config or by the deprecated app-id path, and activates positions.
 */
package app.ad.api;

import android.app.Application;
import android.content.Context;

import java.util.Set;

import ad.config.AdUnit;
import game.feedback.tracking.ReportConfig;

public interface AdManager {
    Context getContext();

    VideoAdCallback getVideoAdLoader();

    SplashAdLoader getSplashAdLoader();

    /**
     * 初始化广告信息
     */
    @Deprecated
    void initLegacy(int appid, Set<AdUnit> posIds);

    void init(Application context, ReportConfig config);

    /**
     * 设置广告位
     */
    void activatePositions(Set<Integer> posIds);

}
