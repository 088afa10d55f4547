package app.core.ui.util

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Inflates a layout with this fragment's context and no parent, e.g. a list header.
 */
fun Fragment.inflateView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(requireContext()).inflate(layoutId, null)
