package app.base.analytics.toggle

import com.meta.analytics.Event

/**
 * Events of the home guide's steps (MetaGuideFragment).
 */
object AnalyticsEvents {

    /** A step was shown below or over its target. */
    fun guideShown() = Event("event_home_guide_step_show", "首页引导步骤展示")

    /** A step was shown with its content above the target (title 3). */
    fun aboveGuideShown() = Event("event_home_guide_above_show", "首页引导上方步骤展示")

    /** The target of a step was tapped. */
    fun guideTargetClick() = Event("event_home_guide_target_click", "首页引导点击目标")

    /** A step ran out its 5 s. */
    fun guideTimeout() = Event("event_home_guide_timeout", "首页引导超时")

    /** A step with its content above the target ran out its 5 s. */
    fun aboveGuideTimeout() = Event("event_home_guide_above_timeout", "首页引导上方步骤超时")

    /** The first step of the guide ran out. */
    fun firstGuideTimeout() = Event("event_home_guide_first_timeout", "首页引导首步超时")

    /** A later step of the guide ran out. */
    fun laterGuideTimeout() = Event("event_home_guide_later_timeout", "首页引导后续步骤超时")
}
