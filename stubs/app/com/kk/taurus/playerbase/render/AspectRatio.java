// Stand-in for PlayerBase's AspectRatio (com.kk.taurus.playerbase), which Maven Central doesn't serve: how the render view fits the video.
package com.kk.taurus.playerbase.render;

/**
 * The values the code names; the stand-in player renders nothing, so it applies none of them.
 */
public enum AspectRatio {
    AspectRatio_FILL_PARENT,
    AspectRatio_FILL_WIDTH,
    AspectRatio_FIT_PARENT,
    AspectRatio_ORIGIN
}
