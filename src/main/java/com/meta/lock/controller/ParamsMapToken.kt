/*
 * Gson type token carrying Map<String, String>, used to parse JSON into a string map.
 */
package com.meta.lock.controller

import com.google.gson.reflect.TypeToken

class ParamsMapToken : TypeToken<Map<String, String>>()
