/*
 * Holds the community home themes: two fixed ThemesBean definitions, default and mini world, built
 * from string, drawable and color resources, plus the in-memory themes list that every lookup
 * searches. Each user's choices are stored through CommunityKV as ThemesStatusBean records that
 * carry the name, the code, the package names and the two status flags. Loading reads a stored
 * code back and resolves it against themes, while syncThemeStatus copies the stored flags onto the
 * shared beans in place. All resources are read when the object is first touched, so
 * LibApp.context must already be set by then.
 */
package app.feed.report.params

import android.text.TextUtils
import com.meta.common.base.LibApp
import com.meta.community.R
import com.meta.community.bean.ThemesBean
import com.meta.community.bean.ThemesStatusBean
import com.meta.community.constant.CommunityKV

object CommunityThemes {
    // 默认主题页面编码
    val defaultPageCode: String = LibApp.context.getString(R.string.comm_home_page_code_default)
    /**
     * Must stay declared above miniWorldTheme, whose initializer reads it, because object
     * properties initialize in source order.
     */
    val miniWorldPageCode: String = LibApp.context.getString(R.string.comm_home_page_code_mini_world)
    private val miniWorldNewPkgName: String =
        LibApp.context.getString(R.string.comm_pkg_name_mini_world_new)
    /**
     * Reads the same resource that miniWorldTheme stores as its single gamePkgName; the mini world
     * theme also lists that package in gamePkgNames next to the new one.
     */
    val miniWorldOldPkgName: String = LibApp.context.getString(R.string.comm_pkg_name_mini_world_old)

    //主题列表
    lateinit var themes: ArrayList<ThemesBean>

    //默认主题
     val defaultTheme: ThemesBean = ThemesBean(
        LibApp.context.getString(R.string.comm_home_page_name_default_theme),
        "",
        defaultPageCode,
        "",
        arrayListOf<String>(),
        "",
        R.drawable.app_icon_placeholder,
        R.drawable.vertical_default_theme_cover,
        R.drawable.horizontal_cover_default_theme,
        null,
        R.drawable.bg_user_concern_unsel,
        R.drawable.bg_user_concern_sel,
        R.color.white,
        R.color.orange_FF5000,
        R.color.orange_FF5000,
        R.drawable.bg_user_concern_sel,
        R.drawable.bg_user_concern_sel,
        R.color.white,
        R.color.white,
        R.color.white,
        R.color.new_home_background_gray,
        R.color.line,
        R.drawable.corner_f2_16,
        R.drawable.corner_white_16,
        R.drawable.bg_home_page_comment,
        R.color.line,
        R.drawable.bg_comm_home_page_label,
        R.drawable.list_empty_game_default,
        R.drawable.list_empty_post_default,
        R.drawable.list_empty_comment_default,
        R.color.color_empty_list_default,
        true,
        true
    )

    //迷你世界主题
     val miniWorldTheme: ThemesBean = ThemesBean(
        LibApp.context.getString(R.string.comm_home_page_name_mini_world_theme),
        LibApp.context.getString(R.string.comm_home_page_desc_mini_world_theme),
        miniWorldPageCode,
        LibApp.context.getString(R.string.comm_pkg_name_mini_world_old),
        arrayListOf(
            LibApp.context.getString(R.string.comm_pkg_name_mini_world_new),
            LibApp.context.getString(R.string.comm_pkg_name_mini_world_old)
        ),
        LibApp.context.getString(R.string.comm_home_page_theme_get_mini_world_theme),
        R.drawable.icon_theme_mini_world,
        R.drawable.vertical_cover_theme_mini_world,
        R.drawable.horizontal_cover_mini_world_theme,
        R.drawable.mini_world_bar,
        R.drawable.bg_mini_world_unfollow,
        R.drawable.bg_mini_world_follow,
        R.color.white,
        R.color.orange_FF5000,
        R.color.white,
        R.drawable.bg_mini_world_unfollow,
        R.drawable.mini_short_bt_bg,
        R.color.color_FFFAEA,
        R.color.color_FFFAEA,
        R.color.color_FFF3DE,
        R.color.color_FAE9CD,
        R.color.color_F3E1C2,
        R.drawable.bg_theme_enter_bt,
        R.drawable.mini_button_comment,
        R.drawable.bg_home_page_comment_mini,
        R.color.color_FAE9CD,
        R.drawable.bg_comm_home_page_mini_world_label,
        R.drawable.list_empty_game_mini,
        R.drawable.list_empty_post_mini,
        R.drawable.list_empty_comment_mini,
        R.color.color_empty_list_mini,
        false,
        false
    )

    /**
     * Must stay below defaultTheme and miniWorldTheme, because initializers run top to bottom and
     * an earlier block would read them before they are assigned. The list holds those same
     * instances, so changing an entry also changes defaultTheme or miniWorldTheme.
     */
    init {
        // 初始化默认主题和迷你世界主题
        themes = arrayListOf(defaultTheme, miniWorldTheme)
    }

    /**
     * 根据主题编码查找主题
     * @param themeCode 主题编码
     */
    fun findThemeByCode(themeCode: String?): ThemesBean {
        // A null or empty code skips the search, so for example null returns defaultTheme.
        if (themeCode.isNullOrEmpty()) return defaultTheme
        // An unknown code also falls back to defaultTheme, so callers always get a non-null theme;
        // if two entries share a code, the one earlier in themes wins.
        return themes.firstOrNull { TextUtils.equals(it.themeCode, themeCode) } ?: defaultTheme
    }

    /**
     * 加载用户选择的主题
     * 通过用户ID展示用户当前主题
     * 根据主题编码返回主题
     */
    fun loadSelectedTheme(userId: String?): ThemesBean {
        // Only the stored themeCode is used. The returned bean is the in-memory entry from themes,
        // so its flags are whatever syncThemeStatus last copied, not the stored record's. If
        // nothing is stored, the code is null and the result is defaultTheme.
        val savedThemeCode = CommunityKV.getUsingTheme(userId)?.themeCode
        return findThemeByCode(savedThemeCode)
    }

    /**
     * 保存用户选择的主题
     * @param userId 用户ID
     */
    fun saveSelectedTheme(userId: String?, theme: ThemesBean) {
        // Stores only the six status fields. Resource ids and colors are not saved and come back
        // from the in-memory themes on load.
        CommunityKV.saveUsingTheme(userId, ThemesStatusBean(
            theme.themeName,
            theme.themeCode,
            theme.gamePkgName,
            theme.gamePkgNames,
            theme.isActivated,
            theme.isChecked
        ))
    }

    /**
     * 同步主题状态
     * @param userId 用户ID，数据根据用户区分即不同用户看到的主题列表状态不一样
     */
    fun syncThemeStatus(userId: String?): MutableList<ThemesBean> {
        val themesState = CommunityKV.getThemesStatusList(userId)
        // When nothing is stored for this user, the flags stay as they are and the shared list
        // itself is returned.
        if (themesState.isNullOrEmpty()) return themes
        // Pairs stored records with themes by position, not by themeCode, so the stored list must
        // keep the order of themes and have at least as many entries. For example, stored
        // [checked, unchecked] sets defaultTheme.isChecked to true and miniWorldTheme.isChecked to
        // false.
        themes.forEachIndexed { index, theme ->
            theme.isChecked = themesState[index].isChecked
            theme.isActivated = themesState[index].isActivated
        }
        return themes
    }

    /**
     * 保存主题状态
     * @param userId 用户ID
     * @param themes 主题列表
     */
    fun saveThemeStatus(userId: String?, themes: List<ThemesBean>) {
        // Writes the records in the order of the given list, which is the order syncThemeStatus
        // later reads back by index.
        CommunityKV.saveThemes(userId, themes.map {
            ThemesStatusBean(
                it.themeName,
                it.themeCode,
                it.gamePkgName,
                it.gamePkgNames,
                it.isActivated,
                it.isChecked
            )
        } as MutableList<ThemesStatusBean>)
    }

}
