package torterio.core.community.widget

import android.view.View

/**
 * A number badge shown over a target view; each setter returns the badge for chaining.
 */
interface Badge {
    fun bindTarget(target: View): Badge
    fun setBadgeNumber(number: Int): Badge
    fun setBadgeTextSize(size: Float, isSpValue: Boolean): Badge
    fun setBadgePadding(padding: Float, isDpValue: Boolean): Badge
    fun setBadgeGravity(gravity: Int): Badge
    fun setBadgeBackgroundColor(color: Int): Badge
    fun setGravityOffset(offset: Float, isDpValue: Boolean): Badge
}
