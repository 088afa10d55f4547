/*
 * Keeps List<Int> as a runtime type so Gson can parse tab id lists.
 */
package com.meta.box.main

import com.google.gson.reflect.TypeToken

class TabIdListType : TypeToken<List<Int>>()
