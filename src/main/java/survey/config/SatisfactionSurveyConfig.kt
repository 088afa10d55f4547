package survey.config

import com.meta.analytics.libra.ToggleControl
import com.meta.p4n.tags.ToggleControlKey

/**
 * Holds two remote toggle keys for the satisfaction survey and reads them through ToggleControl.
 * The fallbacks in the getters match the annotations' defValue, so a missing remote value gives
 * the documented defaults.
 */
object SatisfactionSurveyConfig {

    @ToggleControlKey(
        defValue = "false",
        desc = "满意度调查总开关 \n默认 false : 关",
        type = "boolean"
    )
    @JvmField
    var surveySwitchKey: String = "control_satisfaction_survey"

    @ToggleControlKey(
        defValue = "2,3,30,0,1",
        desc = "满意度调查配置，使用天数,玩游戏个数,\n玩游戏时长,是否跳转,功能版本号\n默认2,3,30,0,1",
        type = "string"
    )
    @JvmField
    var surveyConfigKey: String = "control_satisfaction_survey_config"


    /**
     * 获取满意度调测开关
     */
    fun isSurveyEnabled(): Boolean {
        return ToggleControl.getValue(surveySwitchKey, false)
    }

    /**
     * 获取满意度调测配置
     */
    fun getSurveyConfig(): String {
        // A comma-separated string of five fields, per the annotation: days of use, games played,
        // play time, jump flag, feature version.
        return ToggleControl.getValue(surveyConfigKey, "2,3,30,0,1")
    }
}
