/*
 * Shows a count as a pill-shaped TextView, white text on red, hidden until a positive count is
 * set. bindTarget puts a new FrameLayout into the target's old index and layout params, then
 * stacks the target and the badge inside it. The gravity and offset setters store their value and
 * apply it through place(), which only takes effect once the badge sits in that FrameLayout.
 */
package torterio.core.community.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The badge as a small round TextView. bindTarget puts the target and the badge together in a
 * FrameLayout where the target stood; the badge shows only a count above 0 ("99+" above 99).
 */
class BadgeView(context: Context?) : TextView(context), Badge {
    private var badgeGravity = Gravity.TOP or Gravity.END
    private var offset = 0
    /**
     * A 999 px radius is far beyond half of any usual badge height, so the ends are fully round;
     * setBadgeBackgroundColor recolors this same drawable.
     */
    private val shape = GradientDrawable().apply { cornerRadius = 999f; setColor(Color.RED) }

    init {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        background = shape
        visibility = GONE
    }

    override fun bindTarget(target: View): Badge {
        // If the target has no ViewGroup parent, nothing is wrapped and the badge stays detached.
        val parent = target.parent as? ViewGroup ?: return this
        val index = parent.indexOfChild(target)
        val params = target.layoutParams
        parent.removeView(target)
        val box = FrameLayout(context)
        parent.addView(box, index, params)
        box.addView(target, FrameLayout.LayoutParams(params.width, params.height))
        // -2 is WRAP_CONTENT, and the badge takes the gravity stored so far, so setBadgeGravity
        // still works if it was called before binding.
        box.addView(this, FrameLayout.LayoutParams(-2, -2, badgeGravity))
        return this
    }

    override fun setBadgeNumber(number: Int): Badge {
        // For example, 150 shows "99+" and 7 shows "7"; 0 or a negative number hides the badge.
        text = if (number > 99) "99+" else number.toString()
        visibility = if (number > 0) VISIBLE else GONE
        return this
    }

    override fun setBadgeTextSize(size: Float, isSpValue: Boolean): Badge {
        setTextSize(if (isSpValue) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_PX, size)
        return this
    }

    override fun setBadgePadding(padding: Float, isDpValue: Boolean): Badge {
        val px = px(padding, isDpValue)
        setPadding(px, px, px, px)
        return this
    }

    override fun setBadgeGravity(gravity: Int): Badge {
        badgeGravity = gravity
        return place()
    }

    override fun setBadgeBackgroundColor(color: Int): Badge {
        shape.setColor(color)
        return this
    }

    override fun setGravityOffset(offset: Float, isDpValue: Boolean): Badge {
        this.offset = px(offset, isDpValue)
        return place()
    }

    private fun place(): Badge {
        // Before bindTarget there are no FrameLayout params, so the values are only stored.
        val params = layoutParams as? FrameLayout.LayoutParams ?: return this
        params.gravity = badgeGravity
        // The same offset is used on all four sides, which moves the badge in from whichever edges
        // its gravity holds it to.
        params.setMargins(offset, offset, offset, offset)
        layoutParams = params
        return this
    }

    private fun px(value: Float, isDp: Boolean) =
        if (isDp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt() else value.toInt()
}
