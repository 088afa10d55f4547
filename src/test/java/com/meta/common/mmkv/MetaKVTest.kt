package com.meta.common.mmkv

import com.meta.common.base.LibApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetaKVTest {

    @Test
    fun listsAndMapsRoundTripAndEmptyOrBrokenValuesReadBackByTheirRules() {
        LibApp.init(RuntimeEnvironment.getApplication())
        MetaKV.putList("key_list", listOf("a", "b c", ""))
        assertEquals(listOf("a", "b c", ""), MetaKV.getList("key_list", null))
        MetaKV.putList("key_list", null)
        assertEquals(listOf("default"), MetaKV.getList("key_list", listOf("default")))

        MetaKV.putMap("key_map", hashMapOf("k" to "v"))
        assertEquals(hashMapOf("k" to "v"), MetaKV.getMap("key_map", null))
        MetaKV.putMap("key_map", null)
        assertEquals(null, MetaKV.getMap("key_map", null))
        // Broken JSON gives an empty map, not the default.
        MetaKV.putString("key_map", "{broken")
        assertEquals(HashMap<String, String>(), MetaKV.getMap("key_map", hashMapOf("d" to "d")))

        // A null string is kept as "", an empty key is never stored.
        MetaKV.putString("key_cleared", null)
        assertEquals("", MetaKV.getString("key_cleared", "default"))
        MetaKV.putBoolean("", true)
        assertEquals(false, MetaKV.getBoolean("", false))
    }
}
