/*
 * Caches real-name verification settings as JSON in MMKV and turns stored JSON back into lists.
 * Holiday data is written on a background IO coroutine, while config lists are written on the
 * caller's thread; each write is skipped when the new JSON equals what is already stored. Saving a
 * config list writes two keys: the raw bean JSON and a derived RealNameData list that always ends
 * with an adult-level entry. The parse methods take those stored strings and return null for null
 * or empty input.
 */
package com.meta.realname.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.common.mmkv.MMKVManager
import com.meta.realname.bean.RealName.RealNameData
import com.meta.realname.bean.RealNameConfigBean
import com.meta.realname.bean.RealNameHolidaysBean
import com.meta.realname.bean.RealNameType
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RealNameConfigUtil {

    private val gson = Gson()
    private val certificationMMKV: MMKV = MMKVManager.getCertificationMMKV()

    fun saveHolidayData(data: MutableList<RealNameHolidaysBean>?) {
        GlobalScope.launch(Dispatchers.IO) {
            val holidayJson = certificationMMKV.getString("user_certification_holiday_json", "")
            if (TextUtils.equals(holidayJson, gson.toJson(data))) {
                return@launch
            }

            certificationMMKV.putString("user_certification_holiday_json", gson.toJson(data))
        }
    }

    fun saveConfigList(data: MutableList<RealNameConfigBean>?) {
        val realNameConfigJson = certificationMMKV.getString("user_certification_config_json", "")
        val jsonString = gson.toJson(data)
        // Returning early here also leaves the derived config key untouched, so the two keys
        // change together.
        if (TextUtils.equals(realNameConfigJson, jsonString)) {
            return
        }

        certificationMMKV.putString("user_certification_config_json", jsonString)

        // Each bean is wrapped as RealNameData, so a null or empty list stores only the adult
        // entry.
        val realNameDaTaList = mutableListOf<RealNameData>()
        data?.forEach {
            realNameDaTaList.add(RealNameData(it))
        }
        // 默认添加一个成年级别的配置
        realNameDaTaList.add(createAdultData())
        certificationMMKV.putString("user_certification_config", gson.toJson(realNameDaTaList))
    }

    fun parseHolidayData(holidayJson: String?): MutableList<RealNameHolidaysBean>? {
        if (holidayJson.isNullOrEmpty()) {
            return null
        }

        return gson.fromJson(
            holidayJson,
            object : TypeToken<List<RealNameHolidaysBean>>() {}.type
        )
    }

    fun createAdultData(): RealNameData {
        val realNameData = RealNameData()
        realNameData.type = RealNameType.USER_ADULT
        return realNameData
    }

    fun parseConfigData(jsonString: String?): MutableList<RealNameData>? {
        if (jsonString.isNullOrEmpty()) {
            return null
        }

        return gson.fromJson(
            jsonString,
            object : TypeToken<List<RealNameData>>() {}.type
        )
    }
}
