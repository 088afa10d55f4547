/*
 * Holds display settings for a layout that shows loading, empty, error or content states.
 * LayoutConfigBuilder collects the settings through chained setters, each of which returns the
 * builder itself. build() wraps that builder in a StateLayoutConfig. Every property of the config
 * reads its value from the builder at the moment it is accessed. Because the builder is shared
 * rather than copied, a setter called after build() changes what every config built from that
 * builder reports.
 */
package app.ui.statelayout

import android.view.View
import android.widget.RelativeLayout

class StateLayoutConfig(builder: LayoutConfigBuilder) {
    /**
     * A reference to the builder, not a snapshot, so the getters below always reflect its current
     * values.
     */
    private val builder: LayoutConfigBuilder
    val backgroundColor: Int
        get() = builder.backgroundColor
    val isContentVisible: Boolean
        get() = builder.isContentVisible
    val isCentered: Boolean
        get() = builder.isCentered
    val paddingBottom: Int
        get() = builder.paddingBottom
    val titleRes: Int
        get() = builder.titleRes
    val emptyView: View?
        get() = builder.emptyView
    val marginBottom: Int
        get() = builder.marginBottom
    val retryListener: RetryListener?
        get() = builder.retryListener
    val isErrorVisible: Boolean
        get() = builder.isErrorVisible
    val isLoadingVisible: Boolean
        get() = builder.isLoadingVisible
    val isEmptyVisible: Boolean
        get() = builder.isEmptyVisible
    val errorView: View?
        get() = builder.errorView
    val layoutParams: RelativeLayout.LayoutParams?
        get() = builder.layoutParams
    val paddingTop: Int
        get() = builder.paddingTop
    val paddingRight: Int
        get() = builder.paddingRight
    val imageRes: Int
        get() = builder.imageRes
    val paddingLeft: Int
        get() = builder.paddingLeft
    val marginTop: Int
        get() = builder.marginTop
    val marginRight: Int
        get() = builder.marginRight
    val marginLeft: Int
        get() = builder.marginLeft

    init {
        this.builder = builder
    }

    /**
     * A single callback that the state layout can call to ask for a reload; it is stored by the
     * builder and read through retryListener.
     */
    interface RetryListener {
        fun onRetry()
    }

    class LayoutConfigBuilder {
        var paddingRight = 0
            private set
        var isLoadingVisible = true
            private set
        var emptyView: View? = null
            private set
        var isEmptyVisible = true
            private set
        var imageRes = 0
            private set
        var marginRight = 0
            private set
        var paddingBottom = 0
            private set
        var titleRes = 0
            private set
        var marginBottom = 0
            private set
        var marginLeft = 0
            private set
        var retryListener: RetryListener? = null
            private set
        var isCentered = false
            private set
        var errorView: View? = null
            private set
        var marginTop = 0
            private set
        /**
         * No setter exists, so every config reports content as visible.
         */
        val isContentVisible = true
        var layoutParams: RelativeLayout.LayoutParams? = null
            private set
        var paddingLeft = 0
            private set
        var paddingTop = 0
            private set
        /**
         * Used as-is unless setBackgroundColor replaces it; a value of 0 for imageRes or titleRes
         * likewise means nothing was set.
         */
        var backgroundColor = -0x27000000
            private set
        /**
         * Fixed at true with no setter, so error visibility cannot be switched off through this
         * builder.
         */
        val isErrorVisible = true

        fun setErrorView(errorView: View?): LayoutConfigBuilder {
            this.errorView = errorView
            return this
        }

        fun setLoadingVisible(loadingVisible: Boolean): LayoutConfigBuilder {
            isLoadingVisible = loadingVisible
            return this
        }

        fun setEmptyVisible(emptyVisible: Boolean): LayoutConfigBuilder {
            isEmptyVisible = emptyVisible
            return this
        }

        fun setBackgroundColor(backgroundColor: Int): LayoutConfigBuilder {
            this.backgroundColor = backgroundColor
            return this
        }

        /**
         * Arguments follow the Android order of left, top, right, bottom; all four values are
         * replaced together.
         */
        fun setPadding(
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ): LayoutConfigBuilder {
            paddingLeft = left
            paddingTop = top
            paddingRight = right
            paddingBottom = bottom
            return this
        }

        /**
         * Uses the same left, top, right, bottom order as setPadding, and all four margins are
         * overwritten at once.
         */
        fun setMargins(
            left: Int, top: Int, right: Int, bottom: Int,
        ): LayoutConfigBuilder {
            marginLeft = left
            marginTop = top
            marginRight = right
            marginBottom = bottom
            return this
        }

        fun setLayoutParams(layoutParams: RelativeLayout.LayoutParams?): LayoutConfigBuilder {
            this.layoutParams = layoutParams
            return this
        }

        fun setRetryListener(listener: RetryListener?): LayoutConfigBuilder {
            retryListener = listener
            return this
        }

        fun setImageRes(res: Int): LayoutConfigBuilder {
            imageRes = res
            return this
        }

        fun setTitleRes(res: Int): LayoutConfigBuilder {
            titleRes = res
            return this
        }

        fun setCentered(centered: Boolean): LayoutConfigBuilder {
            isCentered = centered
            return this
        }

        fun setEmptyView(empty: View?): LayoutConfigBuilder {
            emptyView = empty
            return this
        }

        /**
         * Each config built this way shares this builder, so two build() calls produce configs
         * that always report the same values.
         */
        fun build(): StateLayoutConfig {
            return StateLayoutConfig(this)
        }

        companion object
    }
}
