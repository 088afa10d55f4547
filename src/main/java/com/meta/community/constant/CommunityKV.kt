/*
 * Persists community state in MetaKV: exam status, saved and active themes, played game ids, the
 * recommendation cache and a played-recommendations flag, each keyed by a prefix plus the user's
 * uuid, plus two device-wide flags. Lists and beans are stored as JSON through gson, so a getter
 * only sees what its matching setter wrote under the same uuid.
 */
package com.meta.community.constant

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.mmkv.MetaKV
import com.meta.community.bean.ListBean
import com.meta.community.bean.ThemesStatusBean
import com.meta.p4n.trace.L

/**
 * 社区相关的本地缓存，包括app主题和用户当前使用的主题
 */
object CommunityKV {

    val gson: Gson by lazy { Gson() }
    private const val KEY_EXAM_STATUS = "key_community_exam_status:" //考试是否通过过

    /**
     * 下次不进入首页
     */
    private const val KEY_ENTER_HOME_PAGE = "key_enter_home_page"

    /**
     * 保存的主题列表
     */
    private const val KEY_THEMES_LIST = "key_community_themes:"

    /**
     * 使用中的主题是谁
     */
    private const val KEY_USING_THEME = "key_community_using_theme:"


    /**
     * 玩过的游戏id列表
     */
    private const val KEY_DATA_BASE_PLAYED_GAME_ID_LIST = "key_data_base_played_game_id_list_"

    /**
     * 猜你喜欢缓存
     */
    private const val KEY_RECOMMEND_CACHE = "key_recommend_cache_"

    /**
     * 是否游玩过推荐游戏
     */
    private const val KEY_IS_PLAYED_RECOMMEND_GAMES = "key_is_played_recommend_games_"

    /**
     * 是否直接进入 首页tab 是社区
     */
    private const val KEY_COMMUNITY_FOUR = "key_community_four"

    /**
     * A null uuid is concatenated as the text "null", so "key_community_exam_status:null" is one
     * slot shared by every caller without a uuid.
     */
    fun getExamCompleted(uuId: String?) = MetaKV.getBoolean(KEY_EXAM_STATUS + uuId, false)

    fun setExamCompleted(uuId: String?, status: Boolean) {
        MetaKV.putBoolean(KEY_EXAM_STATUS + uuId, status)
    }

    /**
     * Device-wide flag, not keyed by uuid; false until it is set.
     */
    fun isEnterHomePage() = MetaKV.getBoolean(KEY_ENTER_HOME_PAGE, false)

    fun setEnterHomePage(enterHomePage: Boolean) {
        MetaKV.putBoolean(KEY_ENTER_HOME_PAGE, enterHomePage)
    }

    fun saveThemes(uuid: String?, themes: List<ThemesStatusBean>) {
        MetaKV.putString(KEY_THEMES_LIST + uuid, gson.toJson(themes))
    }
    /**
     * A missing entry reads as "", and Gson returns null for empty input, so an unsaved list gives
     * null; malformed JSON is printed and also gives null.
     */
    fun getThemesStatusList(uuid: String?): List<ThemesStatusBean>? {
        return try {
            gson.fromJson(MetaKV.getString(KEY_THEMES_LIST + uuid, "") ?: "", object : TypeToken<List<ThemesStatusBean?>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveUsingTheme(uuid: String?, theme: ThemesStatusBean) {
        MetaKV.putString(KEY_USING_THEME + uuid, gson.toJson(theme))
    }
    /**
     * Logs the raw stored JSON under "comm_themes" before parsing, and returns null when nothing
     * is saved or the JSON fails to parse.
     */
    fun getUsingTheme(uuid: String?): ThemesStatusBean? {
        return try {
            val json = MetaKV.getString(KEY_USING_THEME + uuid, "") ?: ""
            L.d("comm_themes", json)
            gson.fromJson(json, object : TypeToken<ThemesStatusBean?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null list is stored as the JSON text null, which getPlayedGameIds reads back as null, the
     * same result as never saving.
     */
    fun savePlayedGameIds(uuid: String?, gameIds: List<Long>?) {
        MetaKV.putString(KEY_DATA_BASE_PLAYED_GAME_ID_LIST + uuid, gson.toJson(gameIds))
    }
    fun getPlayedGameIds(uuid: String?): List<Long>? {
        return try {
            gson.fromJson(MetaKV.getString(KEY_DATA_BASE_PLAYED_GAME_ID_LIST + uuid, "") ?: "", object : TypeToken<List<Long>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveRecommendCache(uuid: String?, list: List<ListBean>) {
        MetaKV.putString(KEY_RECOMMEND_CACHE +uuid,gson.toJson(list))
    }

    /**
     * Never returns null: a missing, empty or unparsable entry gives a new empty list. Gson builds
     * an ArrayList for a List type, which matches the ArrayList type argument.
     */
    fun getRecommendCache(uuid: String?): List<ListBean>{
        val json = MetaKV.getString(
            KEY_RECOMMEND_CACHE + uuid,
            null
        )
        if (json.isNullOrEmpty()) return arrayListOf()
        return try {
            gson.fromJson<ArrayList<ListBean>>(
                json, object : TypeToken<List<ListBean>>() {

                }.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }

    }

    fun setPlayedRecommendGames(uuid:String?,isPlayed:Boolean){
        MetaKV.putBoolean(KEY_IS_PLAYED_RECOMMEND_GAMES+uuid,isPlayed)
    }

    fun isPlayedRecommendGames(uuid:String?):Boolean{
        return MetaKV.getBoolean(KEY_IS_PLAYED_RECOMMEND_GAMES+uuid,false)
    }

    fun setCommunityFour(boolean: Boolean){
        MetaKV.putBoolean(KEY_COMMUNITY_FOUR,boolean)
    }

    fun isCommunityFour():Boolean{
        return MetaKV.getBoolean(KEY_COMMUNITY_FOUR,false)
    }

}
