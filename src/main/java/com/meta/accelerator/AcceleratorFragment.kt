/*
 * A fragment holding an optional map that it empties every time its view is destroyed.
 */
package com.meta.accelerator

import androidx.fragment.app.Fragment

class AcceleratorFragment : Fragment() {

    @JvmField
    var cacheMap: HashMap<Any, Any>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Safe to call while cacheMap is null; the map object stays assigned and only its entries are
     * removed.
     */
    fun clearCache() {
        cacheMap?.clear()
    }
}
