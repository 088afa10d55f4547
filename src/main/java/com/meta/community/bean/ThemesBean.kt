/*
 * Describes one community theme as a single Serializable value: text fields that identify it,
 * optional game package names, and Android drawable and color resource ids that default to the
 * app's standard look, plus two mutable flags for selection state.
 */
package com.meta.community.bean

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.meta.community.R
import java.io.Serializable

/**
 * Every property has a default, so a theme can be built by naming only what differs, and copy()
 * can derive variants from it. isActivated and isChecked are constructor properties, so they take
 * part in equals and hashCode: toggling either one makes an otherwise identical instance compare
 * unequal. gamePkgName, gamePkgNames and ownRequirement are nullable but default to non-null
 * values, while themeBar defaults to null.
 */
data class ThemesBean(
    val themeName: String = "",
    val themeDesc: String = "",
    val themeCode: String = "",

    val gamePkgName: String? = "",
    val gamePkgNames: ArrayList<String>? = ArrayList(),
    val ownRequirement: String? = "",

    @DrawableRes val themeIcon: Int = R.drawable.app_icon_placeholder,
    @DrawableRes val themeVerticalCover: Int = R.drawable.vertical_default_theme_cover,
    @DrawableRes val themeHorizontalCover: Int = R.drawable.horizontal_cover_default_theme,
    @DrawableRes val themeBar: Int? = null,

    @DrawableRes val themeUnFollow: Int = R.drawable.bg_user_concern_unsel,
    @DrawableRes val themeFollow: Int = R.drawable.bg_user_concern_sel,
    @ColorRes val themeUnFollowText: Int = R.color.white,
    @ColorRes val themeFollowText: Int = R.color.orange_FF5000,

    @ColorRes val themeEditButtonText: Int = R.color.orange_FF5000,
    @DrawableRes val themeEditButtonBackGround: Int = R.drawable.bg_user_concern_sel,
    @DrawableRes val themeEditShortButtonBackGround: Int = R.drawable.bg_user_concern_sel,
    @DrawableRes val themeDetailBackground: Int = R.color.white,
    @ColorRes val themeDetailBackgroundColor: Int = R.color.white,

    @DrawableRes val themeListBackground: Int = R.color.white,
    @DrawableRes val themeListEndBackground: Int = R.color.new_home_background_gray,
    @DrawableRes val themeListLine: Int = R.color.line,

    @DrawableRes val themeRecentListButton: Int = R.drawable.corner_f2_16,
    @DrawableRes val themeCommentListButton: Int = R.drawable.corner_white_16,
    @DrawableRes val themeCommentListItem: Int = R.drawable.bg_home_page_comment,
    @DrawableRes val themeListThickLine: Int = R.color.line,
    @DrawableRes val themeLabelBackground: Int = R.drawable.bg_comm_home_page_label,

    @DrawableRes val themeEmptyRecentListImage: Int = R.drawable.list_empty_game_default,
    @DrawableRes val themeEmptyPostListImage: Int = R.drawable.list_empty_post_default,
    @DrawableRes val themeEmptyCommentListImage: Int = R.drawable.list_empty_comment_default,
    @ColorRes val themeEmptyListTextColor: Int = R.color.color_empty_list_default,


    var isActivated: Boolean = true,
    var isChecked: Boolean = true,
) : Serializable
