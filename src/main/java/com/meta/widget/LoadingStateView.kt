package com.meta.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a page while its data loads. It starts out showing a spinner; hide() removes it once the
 * data is shown, showError() and showEmpty() replace the spinner with a tappable message. Tapping
 * a message shows the spinner again and then calls that message's listener, so a retry that fails
 * is expected to call showError() again.
 */
class LoadingStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView = ProgressBar(context)
    private val errorView = createMessageView("加载失败，点击重试")
    private val emptyView = createMessageView("暂无数据")
    private var errorClickListener: (() -> Unit)? = null
    private var emptyClickListener: (() -> Unit)? = null

    init {
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        errorView.setOnClickListener {
            showOnly(loadingView)
            errorClickListener?.invoke()
        }
        emptyView.setOnClickListener {
            showOnly(loadingView)
            emptyClickListener?.invoke()
        }
        showOnly(loadingView)
    }

    private fun createMessageView(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            textSize = 14f
        }
    }

    private fun showOnly(child: View) {
        visibility = View.VISIBLE
        loadingView.visibility = if (child === loadingView) View.VISIBLE else View.GONE
        errorView.visibility = if (child === errorView) View.VISIBLE else View.GONE
        emptyView.visibility = if (child === emptyView) View.VISIBLE else View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun showError() {
        showOnly(errorView)
    }

    fun showEmpty() {
        showOnly(emptyView)
    }

    fun setErrorClickListener(listener: () -> Unit) {
        errorClickListener = listener
    }

    fun setEmptyClickListener(listener: () -> Unit) {
        emptyClickListener = listener
    }

    fun setErrorAndEmptyClickListener(listener: () -> Unit) {
        errorClickListener = listener
        emptyClickListener = listener
    }
}
