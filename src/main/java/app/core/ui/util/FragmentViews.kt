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

/**
 * Gives the view the height that shows a width x height picture across the screen's width.
 */
fun fitToRatio(view: View, width: Int, height: Int) {
    if (width <= 0 || height <= 0) return
    view.layoutParams.height = view.resources.displayMetrics.widthPixels * height / width
}
