package com.meta.common.mmkv

import com.meta.common.base.LibApp
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetaKVTest {

    @Test
    fun valuesOutliveTheStoreInstanceAndNullsReadBackEmpty() {
        LibApp.init(RuntimeEnvironment.getApplication())
        MetaKV.putString("key_user", "u1")
        MetaKV.putInt("key_count", 3)
        MetaKV.putString("key_cleared", null)

        val reopened = MMKV.mmkvWithID("id_torte_rio", MMKV.MULTI_PROCESS_MODE)
        assertEquals("u1", reopened.decodeString("key_user", null))
        assertEquals(3, reopened.decodeInt("key_count", 0))
        assertEquals("", MetaKV.getString("key_cleared", "default"))

        MetaKV.remove("key_user")
        assertEquals("default", MetaKV.getString("key_user", "default"))
    }
}
