/*
 * A 0–10 score picker that the user sets by touching or dragging across a row of labels. Each DOWN
 * or MOVE event on the row is hit-tested, in raw screen coordinates, against the eleven labels in
 * turn. A hit stores the score and tells the listener. It then redraws the row: it moves the
 * floating current-score label over the chosen one, hides the dots up to it, selects every label
 * from zero to it, and paints a pink fill from the row's start to the label's right edge.
 */
package com.meta.nps.ui.view

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.meta.common.ext.invisible
import com.meta.common.ext.visible
import com.meta.nps.R
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.home.IHomeModule

import ui.fontsize.FontSizeAdapter

class NumScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This init block runs before the score initializer below, because Kotlin runs initializers in
     * declaration order, so initView must not read score.
     */
    init {
        initView(attrs)
    }

    /**
     * Stays -1 until the first touch lands on a label; only selectScoreAt changes it, and always
     * to a value from 0 to 10.
     */
    var score: Int = -1
        private set

    /**
     * Called on every DOWN or MOVE event that lands on a label, so dragging within one label
     * reports the same score again and again.
     */
    var onScoreChangeListener: ((Int) -> Unit)? = null

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.nps_view_num_score, this, true)

        // The listener sits on the content row rather than on each label, so one drag can slide
        // across several labels.
        findViewById<LinearLayout>(R.id.llScoreContent).setOnTouchListener { _, e ->
            when (e.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    selectScoreAt(e.rawX.toInt(), e.rawY.toInt())
                }
            }
            // Returning true consumes the gesture so MOVE events keep arriving; UP and CANCEL fall
            // through the when, so the last hit score remains.
            true
        }
    }

    /**
     * Labels are tested from zero upward and the first match wins, so a point on the shared edge
     * of two labels picks the lower score; a point that hits no label changes nothing.
     */
    private fun selectScoreAt(rawX: Int, rawY: Int) {
        if (isPointInView(findViewById(R.id.tvScoreZero), rawX, rawY)) {
            // The score is assigned before highlightScore because updateDots and updateSelection
            // read it to decide how far to mark.
            score = 0
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreZero))
        } else if (isPointInView(findViewById(R.id.tvScoreOne), rawX, rawY)) {
            score = 1
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreOne))
        } else if (isPointInView(findViewById(R.id.tvScoreTwo), rawX, rawY)) {
            score = 2
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreTwo))
        } else if (isPointInView(findViewById(R.id.tvScoreThree), rawX, rawY)) {
            score = 3
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreThree))
        } else if (isPointInView(findViewById(R.id.tvScoreFour), rawX, rawY)) {
            score = 4
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreFour))
        } else if (isPointInView(findViewById(R.id.tvScoreFive), rawX, rawY)) {
            score = 5
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreFive))
        } else if (isPointInView(findViewById(R.id.tvScoreSix), rawX, rawY)) {
            score = 6
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreSix))
        } else if (isPointInView(findViewById(R.id.tvScoreSeven), rawX, rawY)) {
            score = 7
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreSeven))
        } else if (isPointInView(findViewById(R.id.tvScoreEight), rawX, rawY)) {
            score = 8
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreEight))
        } else if (isPointInView(findViewById(R.id.tvScoreNine), rawX, rawY)) {
            score = 9
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreNine))
        } else if (isPointInView(findViewById(R.id.tvScoreTen), rawX, rawY)) {
            score = 10
            onScoreChangeListener?.invoke(score)
            highlightScore(findViewById(R.id.tvScoreTen))
        }
    }

    /**
     * Rebuilds the row background on every hit: a gray border layer with a pink layer on top,
     * clipped horizontally from the start.
     */
    private fun highlightScore(targetTV: TextView) {
        positionCurrentScore(targetTV)

        updateDots()

        updateSelection()

        val highlightDrawable =
            ClipDrawable(context.getDrawable(R.drawable.nps_shape_pink_bg), Gravity.START, ClipDrawable.HORIZONTAL)
        val offsetX = targetTV.x + targetTV.width
        // ClipDrawable levels run from 0 to 10000. With a 1000px row and a label at x 300 that is
        // 100px wide, offsetX is 400, the level is 4000, and the left 40% is shown pink.
        highlightDrawable.level = ((offsetX / findViewById<LinearLayout>(R.id.llScoreContent).width) * 10000).toInt()
        val highlightDrawables = arrayOf<Drawable>(
            context.getDrawable(R.drawable.nps_shape_gray_border_bg),
            highlightDrawable
        )

        findViewById<LinearLayout>(R.id.llScoreContent).background = LayerDrawable(highlightDrawables)
    }

    private fun updateSelection() {
        clearSelection()

        // Marks every label up to and including the score, so a score of 3 selects labels zero
        // through three.
        if (score > -1) findViewById<TextView>(R.id.tvScoreZero).isSelected = true
        if (score > 0) findViewById<TextView>(R.id.tvScoreOne).isSelected = true
        if (score > 1) findViewById<TextView>(R.id.tvScoreTwo).isSelected = true
        if (score > 2) findViewById<TextView>(R.id.tvScoreThree).isSelected = true
        if (score > 3) findViewById<TextView>(R.id.tvScoreFour).isSelected = true
        if (score > 4) findViewById<TextView>(R.id.tvScoreFive).isSelected = true
        if (score > 5) findViewById<TextView>(R.id.tvScoreSix).isSelected = true
        if (score > 6) findViewById<TextView>(R.id.tvScoreSeven).isSelected = true
        if (score > 7) findViewById<TextView>(R.id.tvScoreEight).isSelected = true
        if (score > 8) findViewById<TextView>(R.id.tvScoreNine).isSelected = true
        if (score > 9) findViewById<TextView>(R.id.tvScoreTen).isSelected = true
    }

    private fun updateDots() {
        hideDots()

        // Hides the dots at indices up to the score. There is no dot for ten, so scores 9 and 10
        // hide the same ten dots.
        if (score > -1) findViewById<View>(R.id.vScoreZero).invisible()
        if (score > 0) findViewById<View>(R.id.vScoreOne).invisible()
        if (score > 1) findViewById<View>(R.id.vScoreTwo).invisible()
        if (score > 2) findViewById<View>(R.id.vScoreThree).invisible()
        if (score > 3) findViewById<View>(R.id.vScoreFour).invisible()
        if (score > 4) findViewById<View>(R.id.vScoreFive).invisible()
        if (score > 5) findViewById<View>(R.id.vScoreSix).invisible()
        if (score > 6) findViewById<View>(R.id.vScoreSeven).invisible()
        if (score > 7) findViewById<View>(R.id.vScoreEight).invisible()
        if (score > 8) findViewById<View>(R.id.vScoreNine).invisible()
    }

    // Resets all dots to visible before the selected range is hidden again
    private fun hideDots() {
        findViewById<View>(R.id.vScoreZero).visible()
        findViewById<View>(R.id.vScoreOne).visible()
        findViewById<View>(R.id.vScoreTwo).visible()
        findViewById<View>(R.id.vScoreThree).visible()
        findViewById<View>(R.id.vScoreFour).visible()
        findViewById<View>(R.id.vScoreFive).visible()
        findViewById<View>(R.id.vScoreSix).visible()
        findViewById<View>(R.id.vScoreSeven).visible()
        findViewById<View>(R.id.vScoreEight).visible()
        findViewById<View>(R.id.vScoreNine).visible()
    }


    /**
     * Called first so labels above a lower, newly chosen score lose their earlier selection.
     */
    private fun clearSelection() {
        findViewById<TextView>(R.id.tvScoreZero).isSelected = false
        findViewById<TextView>(R.id.tvScoreOne).isSelected = false
        findViewById<TextView>(R.id.tvScoreTwo).isSelected = false
        findViewById<TextView>(R.id.tvScoreThree).isSelected = false
        findViewById<TextView>(R.id.tvScoreFour).isSelected = false
        findViewById<TextView>(R.id.tvScoreFive).isSelected = false
        findViewById<TextView>(R.id.tvScoreSix).isSelected = false
        findViewById<TextView>(R.id.tvScoreSeven).isSelected = false
        findViewById<TextView>(R.id.tvScoreEight).isSelected = false
        findViewById<TextView>(R.id.tvScoreNine).isSelected = false
        findViewById<TextView>(R.id.tvScoreTen).isSelected = false
    }

    private fun positionCurrentScore(targetTV: TextView) {
        findViewById<ConstraintLayout>(R.id.clScoreCurrent).visible()

        // Check if the label is too long and should be limited to its parent width
        val expectedScoreCurrentX = if ((targetTV.x + findViewById<ConstraintLayout>(R.id.clScoreCurrent).width) > findViewById<LinearLayout>(R.id.llScoreContent).width) {
            (findViewById<LinearLayout>(R.id.llScoreContent).width - findViewById<ConstraintLayout>(R.id.clScoreCurrent).width).toFloat()
        } else {
            targetTV.x
        }

        // The bubble follows the chosen label but is kept inside the row. With a 1000px row, a
        // 120px bubble and a label at x 950, 950 + 120 exceeds 1000, so the bubble is placed at
        // 880.
        findViewById<ConstraintLayout>(R.id.clScoreCurrent).translationX = expectedScoreCurrentX

        // The bubble text is shrunk to 13sp only when the home module's display-size toggle is on
        // and the density is above its initial value.
        if (ModulesMgr.get(IHomeModule::class.java)
                .toggleAdapterDisplaySize && FontSizeAdapter.isDensityAboveInitial(context)
        ) {
            findViewById<TextView>(R.id.tvScoreCurrent).textSize = 13f
        }
        findViewById<TextView>(R.id.tvScoreCurrent).text = targetTV.text
    }

    /**
     * Compares against the view's measured size at its on-screen position, so a null view counts
     * as a miss.
     */
    private fun isPointInView(view: View?, x: Int, y: Int): Boolean {
        if(view == null) return false

        // get screen coordinates
        val location = IntArray(2)
        // getLocationOnScreen gives screen coordinates, the same space as MotionEvent.rawX and
        // rawY, so the two can be compared directly.
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        // check coordinates
        val right = viewX + view.measuredWidth
        val bottom = viewY + view.measuredHeight
        // The bounds are inclusive on all four sides, which is why adjacent labels can both match
        // a point on their shared edge.
        return (viewY <= y && bottom >= y && viewX <= x && right >= x)
    }

}
