/*
 * Keeps three nullable JSON values in one shared singleton, each null until assigned.
 */
package com.meta.pojos

import org.json.JSONArray
import org.json.JSONObject

/**
 * 用于存储一些特定参数
 */
object MetaTeaParamsEntity {
    var abConfig: JSONObject? = null
    var preAbConfig: JSONObject? = null
    var libraGroup: JSONArray? = null
}
