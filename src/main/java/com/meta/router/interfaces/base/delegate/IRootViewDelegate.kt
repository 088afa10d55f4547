/*
 * Contract for an object that inflates and holds a root view for a lifecycle owner, receives
 * lifecycle callbacks, and exposes the view's padding, margins and background. Unlike the other
 * contracts it does not extend IModuleApi, so ModulesMgr.get cannot return it.
 */
package com.meta.router.interfaces.base.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner

interface IRootViewDelegate {

    fun isShown(): Boolean

    /**
     * The layout id must be a layout resource, and parent may be null.
     */
    fun getView(
        lifecycleOwner : LifecycleOwner,
        inflater: LayoutInflater,
        @LayoutRes layoutId: Int,
        parent: ViewGroup?
    ): View

    /**
     * The lifecycle callbacks default to no-ops, so implementers override only those they use.
     */
    fun onResume(){}

    fun onPause(){}

    fun onStart(){}

    fun onStop(){}

    fun onViewDestroy(){}

    fun onViewCreated(){}

    /**
     * The padding and margin accessors have no defaults, and each side is read and written on its
     * own.
     */
    fun getPaddingTop(): Int

    fun getPaddingLeft(): Int

    fun getPaddingRight(): Int

    fun getPaddingBottom(): Int

    fun setPaddingTop(padding: Int)

    fun setPaddingLeft(padding: Int)

    fun setPaddingRight(padding: Int)

    fun setPaddingBottom(padding: Int)

    fun getMarginTop(): Int

    fun getMarginLeft(): Int

    fun getMarginRight(): Int

    fun getMarginBottom(): Int

    fun setMarginTop(margin: Int)

    fun setMarginLeft(margin: Int)

    fun setMarginRight(margin: Int)

    fun setMarginBottom(margin: Int)

    /**
     * The background is exchanged as an Int; the setter takes a resource id.
     */
    fun getBackground(): Int

    fun setBackground(resId: Int)
}
