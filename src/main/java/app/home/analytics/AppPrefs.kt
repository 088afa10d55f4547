/*
 * Wraps MetaKV key-value storage behind one object so that callers use named methods instead of
 * raw keys. A few methods pass caller keys straight through. Most hold a fixed key for one flag,
 * count or cached string. Flags are read through getBoolean and written as true, except the
 * first-open flag, which is written as false. Each getter and its setter must name the same
 * literal key, because nothing else connects them. Counters are updated by reading the stored
 * value and then writing back that value plus one.
 */
package app.home.analytics

import com.meta.common.mmkv.MetaKV

object AppPrefs {
    fun getString(key: String?): String? {
        return MetaKV.getString(key)
    }

    fun putString(key: String?, value: String?) {
        MetaKV.putString(key, value)
    }

    fun removeKey(key: String?) {
        MetaKV.remove(key)
    }

    fun getStringOrNull(key: String?): String? {
        return MetaKV.getString(key)
    }

    fun getStringOrEmpty(key: String?): String {
        // Passes "" as the default and also maps a null result to "", so callers never receive
        // null.
        return MetaKV.getString(key, "") ?: ""
    }

    fun putStringOrEmpty(key: String?, value: String?) {
        // A null value is stored as "" rather than being passed to MetaKV as null.
        MetaKV.putString(key, value ?: "")
    }

    // --- 引导和状态 ---

    var isStudyModel: Boolean
        get() = MetaKV.getBoolean("key_is_study_model")
        set(value) {
            // StudyModuleImpl.isStudyModel combines this stored choice with ToggleConfig, so this
            // value alone does not decide the mode.
            MetaKV.putBoolean("key_is_study_model", value)
        }

    /**
     * Reads the key written by setStudyModelGuideShown; the spelling "guid_showed" must stay
     * identical in both places.
     */
    fun isStudyModelGuideShown(): Boolean = MetaKV.getBoolean("key_is_study_model_guid_showed")

    fun isGameModelGuideShown(): Boolean = MetaKV.getBoolean("key_is_game_model_guid_showed")

    fun isStudyModelEntered(): Boolean = MetaKV.getBoolean("key_is_study_model_entered")

    fun getAppStartCount(): Int = MetaKV.getInt("key_app_start_count")

    // --- 基础信息 ---
     fun setSex(sex: Int) {
        MetaKV.putInt("sex", sex)
    }
     fun setAge(age: Int) {
        MetaKV.putInt("age", age)
    }
     fun setPigKey() {
        MetaKV.putBoolean("pig_key", true)
    }

    /** 标记首次打开应用流程已完成 */
    fun markFirstOpenDone() {
        // Stores false because isFirstOpenApp treats a missing key as true; before this runs, the
        // app counts as opened for the first time.
        MetaKV.putBoolean("is_first_open_app", false)
    }

    /** 获取本地首次打开状态 */
    fun isFirstOpenApp(): Boolean = MetaKV.getBoolean( "is_first_open_app", true)

    fun setSelectTime(time: Long) {
        MetaKV.putLong( "select_time", time)
    }

    /** The first-run home guide was shown to its end. */
    fun setHomeGuideShowed() {
        MetaKV.putBoolean("is_showed_home_guide", true)
    }

    fun setSelectShown() {
        MetaKV.putBoolean("is_showed_select", true)
    }

    fun isSelectShown(): Boolean {
        return MetaKV.getBoolean( "is_showed_select")
    }
     fun setNoInterestingGuideShown() {
        MetaKV.putBoolean("is_showed_no_interesting_guide",true)
    }

     fun isNoInterestingGuideShown(): Boolean {
        return MetaKV.getBoolean( "is_showed_no_interesting_guide")
    }
     fun isProtocolAgreed(): Boolean {
        return MetaKV.getBoolean("key_protocol_agree")
    }
     fun setProtocolAgreed() {
        MetaKV.putBoolean("key_protocol_agree",true)
    }

     fun setCheckNewDeviceFlag()  {
        MetaKV.putBoolean("key_save_check_new_device_flag",true)
    }

     fun setStudyModelGuideShown() {
        MetaKV.putBoolean("key_is_study_model_guid_showed",true)
    }

     fun setStudyModelEntered() {
        MetaKV.putBoolean("key_is_study_model_entered",true)
    }

     fun setGameModelGuideShown() {
        MetaKV.putBoolean("key_is_game_model_guid_showed", true)
    }



     fun incrementAppStartCount() {
        // Reads the current count and writes back that value plus one, as two separate steps.
        MetaKV.putInt("key_app_start_count",getAppStartCount()+1)
    }

     /**
      * The caller chooses the result used while setCheckNewDeviceFlag has never run.
      */
     fun getCheckNewDeviceFlag(defValue: Boolean) : Boolean{
        return MetaKV.getBoolean("key_save_check_new_device_flag",defValue)
    }

     fun setNewUserShowList(data: String) {
        MetaKV.putString("key_new_user_show_list_4", data)
    }

     fun getNewUserShowList(): String? {
        // An empty default is passed in, so an unset list comes back as "" through this call.
        return MetaKV.getString("key_new_user_show_list_4", "")
    }

     fun removeStoredKey(key: String?) {
        MetaKV.remove(key)
    }

     fun setNewUserClickList(data: String) {
        MetaKV.putString("key_new_user_click_list_1", data)
    }

     fun getNewUserClickList(): String? {
        return MetaKV.getString("key_new_user_click_list_1", "")
    }


     /**
      * A key that was never written reads as 1, not 0.
      */
     fun getCountForKey(countKey: String?) = MetaKV.getInt(countKey, 1)

     fun incrementCount(countKey: String?) {
        // Worked example: for an unset key, getCountForKey returns 1, so the first increment
        // stores 2.
        MetaKV.putInt(countKey, getCountForKey(countKey) + 1)
    }

     fun setCacheRankTabs(jsonStr: String?) {
        MetaKV.putString("key_cache_rank_tabs", jsonStr)
    }

     fun getCacheRankTabs() : String? {
        return MetaKV.getString("key_cache_rank_tabs")
    }

     fun clearCacheRankTabs() {
        MetaKV.remove("key_cache_rank_tabs")
    }

}
