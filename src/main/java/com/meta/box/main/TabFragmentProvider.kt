/*
 * Works as a factory function that builds a fresh instance of the given fragment class on every
 * call, through its no-argument constructor and a cast to Fragment.
 */
package com.meta.box.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import appconfig.common.env.core.BuildChannel

class TabFragmentProvider(
    private val id: Int,
    private val fragCls: Class<*>
) : () -> Fragment {
    override fun invoke(): Fragment {
        // With the channel flag off, ids 15 and 16 get no "currIndex" argument, just like any
        // other id.
        return if (BuildChannel.isEnabled()) {
            // Tabs 15 and 16 share a fragment and pass it the index to start on
            when (id) {
                15 -> {
                    (fragCls.newInstance() as Fragment).apply {
                        arguments = Bundle().apply { putInt("currIndex", 0) }
                    }
                }

                16 -> {
                    (fragCls.newInstance() as Fragment).apply {
                        arguments = Bundle().apply { putInt("currIndex", 1) }
                    }
                }

                else -> fragCls.newInstance() as Fragment
            }
        } else fragCls.newInstance() as Fragment
    }
}
