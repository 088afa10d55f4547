/*
 * Base for BaseQuickAdapter lists of MetaViewHolder rows. It keeps the fragment or activity it was
 * built with so that Glide requests can be scoped to that host. Each constructor stores one host;
 * glideWith uses the fragment first, then the activity, then LibApp.context.
 */
package com.meta.widget.recyclerview.quick

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.common.base.LibApp
import com.meta.widget.recyclerview.MetaViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * 基于[MetaViewHolder]的[BaseQuickAdapter]
 */
abstract class MetaQuickAdapter<T, VH : MetaViewHolder> : BaseQuickAdapter<T, VH> {

    var fragment: Fragment? = null

    var activity: FragmentActivity? = null
        get() {
            if (fragment != null) {
                return fragment!!.activity
            }
            return field
        }

    constructor(
        @LayoutRes layoutId: Int,
        fragment: Fragment,
        data: MutableList<T>? = null
    ) : super(layoutId, data) {
        this.fragment = fragment
    }

    constructor(
        @LayoutRes layoutId: Int,
        activity: FragmentActivity,
        data: MutableList<T>? = null
    ) : super(layoutId, data) {
        this.activity = activity
    }

    fun glideWith(): RequestManager {
        fragment?.let {
            return Glide.with(it)
        }
        activity?.let {
            return Glide.with(it)
        }
        // Used only when neither a fragment nor an activity is available.
        return Glide.with(LibApp.context)
    }
}
