/*
 * Room type converters, registered on MetaDatabase, that store List<String> as comma-joined text
 * and HashMap as Gson JSON. On write, a null and an empty collection both become "", and on read
 * "" becomes null, so empty collections come back as null.
 */
package com.meta.common.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DataConvert {

    val gson: Gson by lazy {
        Gson()
    }

    @TypeConverter
    fun stringToList(string: String?): List<String>? {
        return if (string.isNullOrEmpty()) {
            null
        } else {
            // An element that itself contains a comma comes back as extra elements, so ["a,b"] is
            // read back as ["a","b"].
            string.split(",")
        }
    }

    @TypeConverter
    fun listToString(list: List<String>?): String {
        if (list.isNullOrEmpty()) {
            return ""
        }
        if (list.size == 1) {
            return list.first()
        }
        // For ["a","b","c"], starts from "a" and appends ",b" and then ",c", giving "a,b,c".
        return StringBuilder(list.first()).apply {
            (1..list.lastIndex).forEach {
                append(",")
                append(list[it])
            }
        }.toString()
    }

    @TypeConverter
    fun stringToMap(value: String?): HashMap<String, Any?>? {
        return if (value.isNullOrEmpty()) {
            null
        } else {
            var map: HashMap<String, Any?>? = null
            try {
                // Gson reads JSON numbers into Any values as Double, so a stored 1 comes back as
                // 1.0. Malformed JSON is swallowed and yields null.
                map = gson.fromJson(
                    value,
                    object : TypeToken<HashMap<String, Any>>() {
                    }.type
                )
            } catch (e: Exception) {
                //ignore
            }
            map
        }
    }

    @TypeConverter
    fun mapToString(params: HashMap<String, Any?>?): String {
        if (params.isNullOrEmpty()) {
            return ""
        }
        var json = ""
        try {
            // A serialization failure leaves "", which reads back as null.
            json = gson.toJson(params)
        } catch (e: Exception) {
            //ignore
        }
        return json
    }
}
