/*
 * Mutable holder pairing a ThemesBean with an extra id string, compared by reference.
 */
package app.community.event

import com.meta.community.bean.ThemesBean

class ThemeInfo(
    var themeBean: ThemesBean,
    var uuidOther:String
)
