/*
 * Builds a title bar by inflating layoutId into itself and showing back, title, search, share and
 * right-text views according to a bit mask of the companion flags. Each visibility change updates
 * the mask and, for the side views, recomputes equal title margins in updateTitleBarSize so the
 * title stays centered. Child clicks come back to onClick, which forwards each to its nullable
 * callback. Views are fetched through findCachedView, so init must inflate before any lookup, and
 * the layout must hold each id with the type the casts expect.
 */
package com.meta.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.meta.common.ext.getDp
import com.meta.common.utils.DisplayUtil
import java.util.HashMap

open class TitleBarLayout : ConstraintLayout, View.OnClickListener {
    /**
     * Each constructor calls super directly and then init once.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns the cached view or looks it up and stores it. A stored null is treated as a miss by
     * the elvis, so an id absent from the layout is searched again on every call.
     */
    open fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[id] ?: (
                findViewById<View>(id).also { cache[id] = it }
                )
    }

    /**
     * A subclass layout must contain mTvTitle, mImBack, mImSearch, mImShare and mRightText with
     * the view types cast to in this class, or those casts throw.
     */
    open val layoutId: Int
        get() = R.layout.merge_title_bar_layout

    /**
     * Each is invoked from onClick with the tapped view; while one is null, taps on that view do
     * nothing.
     */
    var backClickCallback: ((View) -> Unit)? = null
    var titleClickCallback: ((View) -> Unit)? = null
    var shareClickCallback: ((View) -> Unit)? = null
    var searchClickCallback: ((View) -> Unit)? = null
    var rightTxtClickCallback: ((View) -> Unit)? = null

    /**
     * Starts as BACK or TITLE (0x11); the inflated layout decides the real initial visibility
     * until a setter or a different mode changes it.
     */
    private var modeFlags = BACK or TITLE

    /**
     * A new value sets all five views' visibility from its bits and recomputes margins. An equal
     * value is ignored, so a mode of 0x11 from XML leaves the inflated visibility untouched.
     */
    open var mode: Int
        get() = modeFlags
        set(mode) {
            if (modeFlags != mode) {
                modeFlags = mode
                setViewVisible(findCachedView(R.id.mImBack), modeFlags and BACK == BACK)
                setViewVisible(findCachedView(R.id.mImSearch), modeFlags and SEARCH == SEARCH)
                setViewVisible(findCachedView(R.id.mImShare), modeFlags and SHARE == SHARE)
                setViewVisible(findCachedView(R.id.mRightText), modeFlags and RIGHT_TXT == RIGHT_TXT)
                setViewVisible(findCachedView(R.id.mTvTitle), modeFlags and TITLE == TITLE)
                updateTitleBarSize()
            }
        }

    val shareView: ImageView
        get() = findCachedView(R.id.mImShare) as ImageView

    /**
     * Only attributes present in XML are visited, through indexCount; the sp2px defaults of 18 and
     * 15 apply only when a present size attribute has no usable dimension.
     */
    open fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        (findCachedView(R.id.mTvTitle) as TextView).setOnClickListener(this)
        (findCachedView(R.id.mImBack) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.mImSearch) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.mImShare) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.mRightText) as TextView).setOnClickListener(this)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout)
            val n = array.indexCount
            for (i in 0 until n) {
                val attr = array.getIndex(i)
                if (attr == R.styleable.TitleBarLayout_mode) {
                    mode = array.getInt(attr, modeFlags)
                } else if (attr == R.styleable.TitleBarLayout_title) {
                    setTitle(array.getText(attr))
                } else if (attr == R.styleable.TitleBarLayout_titleSize) {
                    setTitleSize(
                        TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(
                            attr, DisplayUtil.sp2px(
                                context, 18
                            )
                        ).toFloat()
                    )
                } else if (attr == R.styleable.TitleBarLayout_titleColor) {
                    setTitleColor(array.getColorStateList(attr))
                } else if (attr == R.styleable.TitleBarLayout_titleBold) {
                    setTitleBold(array.getBoolean(attr, true))
                } else if (attr == R.styleable.TitleBarLayout_rightTxt) {
                    setRightTxt(array.getText(attr))
                } else if (attr == R.styleable.TitleBarLayout_rightTxtColor) {
                    setRightTxtColor(array.getColorStateList(attr))
                } else if (attr == R.styleable.TitleBarLayout_rightTxtSize) {
                    setRightTxtSize(
                        TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(
                            attr, DisplayUtil.sp2px(
                                context, 15
                            )
                        ).toFloat()
                    )
                } else if (attr == R.styleable.TitleBarLayout_rightTxtBold) {
                    setRightTxtBold(array.getBoolean(attr, false))
                }
            }
            array.recycle()
        }
        // Runs even when mode was never applied, so the title margins are set after every
        // inflation.
        updateTitleBarSize()
    }

    /**
     * Compares the clicked view with each cached child by equality and passes that same view to
     * its callback.
     */
    override fun onClick(v: View) {
        when (v) {
            findCachedView(R.id.mImBack) -> backClickCallback?.invoke(findCachedView(R.id.mImBack) as ImageView)
            findCachedView(R.id.mTvTitle) -> titleClickCallback?.invoke(findCachedView(R.id.mTvTitle) as TextView)
            findCachedView(R.id.mImShare) -> shareClickCallback?.invoke(findCachedView(R.id.mImShare) as ImageView)
            findCachedView(R.id.mImSearch) -> searchClickCallback?.invoke(findCachedView(R.id.mImSearch) as ImageView)
            findCachedView(R.id.mRightText) -> rightTxtClickCallback?.invoke(findCachedView(R.id.mRightText) as TextView)
        }
    }

    /**
     * The test reads as ((modeFlags and BACK) == BACK) != visible, so it acts only on a real
     * change. The hiding branch is reached only with the bit set, so xor clears it: 0x11 becomes
     * 0x10.
     */
    fun setBackVisible(visible: Boolean) {
        if (modeFlags and BACK == BACK != visible) {
            modeFlags = if (visible) modeFlags or BACK else modeFlags xor BACK
            setViewVisible(findCachedView(R.id.mImBack), visible)
            updateTitleBarSize()
        }
    }

    /**
     * A null title becomes an empty string.
     */
    fun setTitle(title: CharSequence?) {
        (findCachedView(R.id.mTvTitle) as TextView).text = title?:""
    }

    fun setTitleAlpha(@FloatRange(from = .0, to = 1.0) alpha: Float) {
        (findCachedView(R.id.mTvTitle) as TextView).alpha = alpha
    }

    fun setRightTxt(txt: CharSequence?) {
        (findCachedView(R.id.mRightText) as TextView).text = txt?:""
    }

    fun setRightTxtSize(unit: Int, size: Float) {
        (findCachedView(R.id.mRightText) as TextView).setTextSize(unit, size)
    }

    /**
     * A null list leaves the current colors unchanged.
     */
    fun setRightTxtColor(colors: ColorStateList?) {
        colors?.let {
            (findCachedView(R.id.mRightText) as TextView).setTextColor(it)
        }
    }

    fun setRightTxtBold(bold: Boolean) {
        (findCachedView(R.id.mRightText) as TextView).typeface =
            Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Same pattern as setBackVisible; RIGHT_TXT adds getDp(44) to the right-side reserve.
     */
    fun setRightTxtVisible(visible: Boolean) {
        if (modeFlags and RIGHT_TXT == RIGHT_TXT != visible) {
            modeFlags = if (visible) modeFlags or RIGHT_TXT else modeFlags xor RIGHT_TXT
            setViewVisible(findCachedView(R.id.mRightText), visible)
            updateTitleBarSize()
        }
    }

    /**
     * Same pattern for SEARCH, which also adds getDp(44) on the right.
     */
    fun setSearchVisible(visible: Boolean) {
        if (modeFlags and SEARCH == SEARCH != visible) {
            modeFlags = if (visible) modeFlags or SEARCH else modeFlags xor SEARCH
            setViewVisible(findCachedView(R.id.mImSearch), visible)
            updateTitleBarSize()
        }
    }

    /**
     * Same pattern for SHARE, which also adds getDp(44) on the right.
     */
    fun setShareVisible(visible: Boolean) {
        if (modeFlags and SHARE == SHARE != visible) {
            modeFlags = if (visible) modeFlags or SHARE else modeFlags xor SHARE
            setViewVisible(findCachedView(R.id.mImShare), visible)
            updateTitleBarSize()
        }
    }

    fun setTitleColor(colors: ColorStateList?) {
        colors?.let {
            (findCachedView(R.id.mTvTitle) as TextView).setTextColor(it)
        }
    }

    fun setTitleColor(@ColorInt color: Int) {
        (findCachedView(R.id.mTvTitle) as TextView).setTextColor(color)
    }

    fun setTitleBold(bold: Boolean) {
        (findCachedView(R.id.mTvTitle) as TextView).typeface =
            Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Sizes of zero or below are ignored.
     */
    fun setTitleSize(unit: Int, size: Float) {
        if (size > 0f) (findCachedView(R.id.mTvTitle) as TextView).setTextSize(unit, size)
    }

    /**
     * No margin update follows, because updateTitleBarSize does not count the TITLE bit.
     */
    fun setTitleVisible(visible: Boolean) {
        if (modeFlags and TITLE == TITLE != visible) {
            modeFlags = if (visible) modeFlags or TITLE else modeFlags xor TITLE
            setViewVisible(findCachedView(R.id.mTvTitle), visible)
        }
    }

    /**
     * Returning false reports the long press as not consumed, so the title's ordinary click
     * handling can still follow.
     */
    fun setTitleLongClickCallback(callback: ((View) -> Unit)?) {
        (findCachedView(R.id.mTvTitle) as TextView).setOnLongClickListener {
            callback?.invoke(findCachedView(R.id.mTvTitle) as TextView)
            false
        }
    }

    /**
     * Same as setTitleLongClickCallback, except the callback receives the view handed to the
     * listener, which is the title itself.
     */
    fun setTitleOnLongClickListener(callback: ((View) -> Unit)?) {
        (findCachedView(R.id.mTvTitle) as TextView).setOnLongClickListener {
            callback?.invoke(it)
            false
        }
    }

    /**
     * Acts only when the title has margin layout params; assigning them back to the title's
     * layoutParams makes it take the new margins. Other params types are left as they are.
     */
    open fun setTitleMargins(leftMargin: Int, rightMargin: Int) {
        (findCachedView(R.id.mTvTitle) as TextView).run {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.leftMargin = leftMargin
                this.rightMargin = rightMargin
                layoutParams = this
            }
        }
    }

    // Keeps the title centered by reserving the width of the wider side on both sides
    open fun updateTitleBarSize() {
        if (isInEditMode) return
        // The left reserve is always getDp(44), even with BACK clear. The right starts at getDp(8)
        // and gains getDp(44) for each of RIGHT_TXT, SHARE and SEARCH; the wider side plus
        // getDp(10) goes to both margins. With BACK and TITLE only, that is about getDp(54);
        // adding SHARE makes the right 52, so both margins become about getDp(62).
        val backSize = getDp(44)
        var rightTxtSize = getDp(8)
        if (modeFlags and RIGHT_TXT == RIGHT_TXT) {
            rightTxtSize += getDp(44)
        }
        if (modeFlags and SHARE == SHARE) {
            rightTxtSize += getDp(44)
        }
        val rightSize = if (modeFlags and SEARCH == SEARCH) rightTxtSize + getDp(44) else rightTxtSize
        val maxRightSize = Math.max(backSize, rightSize) + getDp(10)
        setTitleMargins(maxRightSize, maxRightSize)
    }

    /**
     * GONE removes hidden views from layout; a null view is ignored.
     */
    fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Switches between white and dark icons and title color only for views whose bit is set; views
     * hidden at that time, and the right text, keep their current look.
     */
    fun updateIconColors(isWhiteColor: Boolean) {
        if (modeFlags and BACK == BACK) {
            (findCachedView(R.id.mImBack) as ImageView).setImageResource(if (isWhiteColor) R.drawable.icon_back_white else R.drawable.back_arrow)
        }

        if (modeFlags and TITLE == TITLE) {
            (findCachedView(R.id.mTvTitle) as TextView).setTextColor(
                resources.getColor(
                    if (isWhiteColor) R.color.white else R.color.black
                )
            )
        }
        if (modeFlags and SEARCH == SEARCH) {
            (findCachedView(R.id.mImSearch) as ImageView).setImageResource(if (isWhiteColor) R.drawable.icon_search_white else R.drawable.app_detail_search)
        }

        if (modeFlags and SHARE == SHARE) {
            (findCachedView(R.id.mImShare) as ImageView).setImageResource(if (isWhiteColor) R.drawable.icon_share_white else R.drawable.icon_share_black)
        }
    }

    // Bit flags combined in [mode]
    companion object {
        /**
         * Each flag is a separate bit, so a mode of 0x15 means BACK, SHARE and TITLE.
         */
        const val BACK = 0x01
        const val SEARCH = 0x02
        const val SHARE = 0x04
        const val RIGHT_TXT = 0x08
        const val TITLE = 0x10
    }
}
