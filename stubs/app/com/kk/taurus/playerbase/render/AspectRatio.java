// Stand-in for PlayerBase's AspectRatio (com.kk.taurus.playerbase), which Maven Central doesn't serve: how the render view fits the video.
package com.kk.taurus.playerbase.render;

/**
 * No value is named yet by the code that builds with this stand-in; the stand-in player renders nothing, so it
 * does not apply one either.
 */
public enum AspectRatio {
}
