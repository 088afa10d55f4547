/*
 * Keeps the Map<String, Any> type for Gson, because generic erasure would otherwise lose it.
 */
package com.meta.web.js

import com.google.gson.reflect.TypeToken

class JsBridgeHelperTypeToken : TypeToken<Map<String, Any>>()
