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
    fun mapsRoundTripAndEmptyOrBrokenValuesReadBackByTheirRules() {
        LibApp.init(RuntimeEnvironment.getApplication())
        MetaKV.putMap("key_map", hashMapOf("k" to "v"))
        assertEquals(hashMapOf("k" to "v"), MetaKV.getMap("key_map", null))
        MetaKV.putMap("key_map", null)
        assertEquals(null, MetaKV.getMap("key_map", null))
        // Broken JSON gives an empty map, not the default.
        MetaKV.putString("key_map", "{broken")
        assertEquals(HashMap<String, String>(), MetaKV.getMap("key_map", hashMapOf("d" to "d")))
        // A null string is kept as "", not read back as the default.
        MetaKV.putString("key_cleared", null)
        assertEquals("", MetaKV.getString("key_cleared", "default"))
    }
}
