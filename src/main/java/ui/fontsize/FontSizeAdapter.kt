/*
 * Clamps the display density and font scale that the system reports into a band around the
 * device's initial density, then writes the clamped values back into a Resources configuration.
 * adapt records the current values, reads the initial density through reflection, and computes
 * adaptedDpi and adaptedFontScale. applyAdaptation, isConfigChanged, isDensityAboveInitial and
 * getLetterSpacing fall back to a neutral result until adapt has found a positive initial density.
 * refreshIfChanged reruns adapt when the configuration has drifted from both the recorded and the
 * adapted values.
 */
package ui.fontsize

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.meta.common.base.LibApp
import com.meta.config.LibBuildConfig
import com.meta.p4n.trace.L

object FontSizeAdapter {

    /**
     * 初始状态的dpi
     */
    var initialDpi: Int = 0

    /**
     * 当前系统配置的dpi
     */
    var currentDpi = 0

    /**
     * Holds the system font scale seen by the last adapt call.
     */
    var currentFontScale = 1.0f

    /**
     * 适配后的字体比例
     */
    var adaptedFontScale = -1.0f

    /**
     * 适配后的dpi
     */
    var adaptedDpi = -1

    fun adapt(resources: Resources) {
        val conf =
            resources.configuration

        currentFontScale = conf.fontScale
        currentDpi = conf.densityDpi

        // This is reread on every call and is -1 if reflection fails; in that case the return
        // below leaves the adapted values from any earlier call untouched.
        initialDpi = readInitialDensity()

        if (initialDpi <= 0) return

        // dpi 限制在初始dpi的 0.8 ~ 1.08 倍之间
        val maxDpi = (initialDpi * 1.08f).toInt()
        // Example: an initial density of 440 gives a max of 475 and a min of 352; a current 480
        // becomes 475, while 400 stays 400.
        val minDpi = (initialDpi * 0.8f).toInt()

        L.d("fontsize_adapter", currentDpi, currentFontScale, initialDpi)

        if (currentDpi >= maxDpi) {
            adaptedDpi = maxDpi
            L.d(
                "fontsize_adapter 大显示",
                adaptedDpi,
                currentDpi
            )
        } else if (currentDpi <= minDpi) {
            adaptedDpi = minDpi
            L.d(
                "fontsize_adapter 小显示",
                adaptedDpi,
                currentDpi
            )
        } else {
            adaptedDpi = currentDpi
            L.d(
                "fontsize_adapter 中显示",
                adaptedDpi, currentDpi
            )
        }

        // The font scale collapses to three steps: 1.15 for 1.15 and above, 0.9 for 0.9 and below,
        // and exactly 1.0 otherwise, so 1.1 becomes 1.0.
        if (currentFontScale >= 1.15f) {
            adaptedFontScale = 1.15f
            L.d(
                "fontsize_adapter 大字",
                adaptedFontScale, currentFontScale
            )
        } else if (currentFontScale <= 0.9f) {
            adaptedFontScale = 0.9f
            L.d(
                "fontsize_adapter 小字",
                adaptedFontScale, currentFontScale
            )
        } else {
            adaptedFontScale = 1.0f
            L.d(
                "fontsize_adapter 中字",
                adaptedFontScale, currentFontScale
            )
        }

        L.d(
            "fontsize_adapter 初始化后字体比率", adaptedFontScale,
            currentFontScale,
            1.0f
        )

        L.d(
            "fontsize_adapter 初始化后的dpi", adaptedDpi,
            currentDpi,
            initialDpi
        )

    }

    /** 重新适配后把字体比例固定为1并更新配置 */
    fun adaptGameDisplaySize(resources: Resources) {
        L.d("fontsize_adapter gameAdaptDisplaySize")
        // adapt runs first so that applyAdaptation sees fresh adapted values.
        adapt(resources)  //同样检查一次大小
        val newConf =
            applyAdaptation(resources) //上文adapt已经有赋值原来都值，所以就直接使用吧，更新新值

        // Only the density stays adapted; the font scale is forced back to 1, even when adaptation
        // was skipped and newConf is the unchanged configuration.
        newConf.fontScale = 1.0f //手动定义为1

        resources.updateConfiguration(newConf, resources.displayMetrics)
    }

    /**
     * dpi 或字体比例既不是记录的当前值也不是适配值时，重新适配
     */
    fun refreshIfChanged(resources: Resources) {
        val dpi = resources.configuration.densityDpi
        val fontScale = resources.configuration.fontScale

        // A density equal to either recorded value counts as unchanged; in that case only a font
        // scale that matches neither value triggers adapt.
        if (dpi == currentDpi || dpi == adaptedDpi) {
            if (fontScale != currentFontScale && fontScale != adaptedFontScale) {
                adapt(resources)
            }
        } else { //dpi 已变化
            adapt(resources)
        }

    }

    fun isConfigChanged(config: Configuration): Boolean {

        if (initialDpi <= 0 ||
            adaptedDpi <= 0 ||
            adaptedFontScale <= 0
        ) {
            return false
        } else {
            // This compares against the adapted values only, and unlike applyAdaptation it does
            // not check IS_GLOBAL.
            return adaptedDpi != config.densityDpi || adaptedFontScale != config.fontScale
        }

    }

    fun applyAdaptation(resources: Resources): Configuration {
        val conf: Configuration = resources.configuration

        if (initialDpi <= 0 ||
            adaptedDpi <= 0 ||
            adaptedFontScale <= 0 ||
            LibBuildConfig.IS_GLOBAL
        ) {
            // IS_GLOBAL builds, or a missing adapt result, return the configuration unmodified.
            return conf
        } else {
            L.d(
                "fontsize_adapter 适配前",
                conf.densityDpi, conf.fontScale, currentFontScale, currentDpi
            )
            conf.densityDpi = adaptedDpi
            conf.fontScale = adaptedFontScale
            L.d(
                "fontsize_adapter 适配后",
                conf.densityDpi, conf.fontScale, currentFontScale, currentDpi
            )

            return resources.configuration
        }
    }

    /**
     * 初始系统分辨率
     */
    fun readInitialDensity(): Int {
        var ret = -1

        try {
            // Reads the initial density of display 0 from the window manager service by
            // reflection; any failure is printed and yields -1.
            val componentName = Class.forName("android.view.WindowManagerGlobal")
            val getDisplayInfoMethod = componentName.getMethod("getWindowManagerService")
            getDisplayInfoMethod.isAccessible = true
            val windowManagerService = getDisplayInfoMethod.invoke(componentName)
            val getDisplayDensity = windowManagerService.javaClass
                .getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
            getDisplayDensity.isAccessible = true
            ret = getDisplayDensity.invoke(windowManagerService, 0) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    fun isDensityAboveInitial(context: Context): Boolean {
        if (initialDpi <= 0 ||
            adaptedDpi <= 0 ||
            adaptedFontScale <= 0 ||
            LibBuildConfig.IS_GLOBAL
        ) {
            return false
        } else {
            // Compares the live density with initialDpi, not with adaptedDpi.
            return context.resources.configuration.densityDpi > initialDpi
        }
    }


    fun getDifferences(): HashMap<String, Any>? {
        // 未检测到初始dpi
        if (initialDpi <= 0) return null

        val hashMap = HashMap<String, Any>()

        val fontScale = LibApp.context.resources.configuration.fontScale //拿系统的建议字体大小
        val newDpi: Int = LibApp.context.resources.configuration.densityDpi //拿到当前的配置


        // Example: initial 440, current 480 and scale 1.0 give only default_dpi and system_dpi; if
        // nothing differs, the result is null.
        if (initialDpi != newDpi) {
            hashMap["default_dpi"] = initialDpi
            hashMap["system_dpi"] = newDpi
        }
        if (fontScale != 1f) {
            // default_font_scale is stored as the string "1.0", while system_font_scale is a
            // Float.
            hashMap["default_font_scale"] = 1f.toString()
            hashMap["system_font_scale"] = fontScale
        }

        return if (hashMap.isEmpty()) null else hashMap
    }

    /**
     * 从保存的字体dpi 大小和字体比率来比较，在决定是不是缩减一个比率
     */
    fun getLetterSpacing(context: Context): Float {
        L.d(
            "fontsize_adapter setLetterSpacing",
            context.resources.configuration.densityDpi,
            context.resources.configuration.fontScale,
            initialDpi
        )
        if (initialDpi <= 0 ||
            adaptedDpi <= 0 ||
            adaptedFontScale <= 0 ||
            LibBuildConfig.IS_GLOBAL
        ) {
            return 0f
        } else {
            // Tightens letter spacing when the live density exceeds the initial one or the font
            // scale exceeds 1; for example, scale 1.1 at the initial density returns -0.1.
            if (context.resources.configuration.densityDpi > initialDpi || context.resources.configuration.fontScale > 1) {
                return -0.1f
            }
            return 0f
        }
    }
}
