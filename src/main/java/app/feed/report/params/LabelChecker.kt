/*
 * Decides whether a user label is shown, based on its expiry time and scope.
 */
package app.feed.report.params

import android.text.TextUtils
import android.view.View
import com.meta.community.bean.UserCommonBean

object LabelChecker {
    fun getLabelVisibility(label: UserCommonBean.LabelBean, gameCircleId: String?): Int {
        // A missing endDateTime becomes 0, which lies before the current time, so the label is
        // hidden.
        val endTime: Long = if (label.endDateTime == null) {
            "0".toLong()
        } else {
            label.endDateTime!!.toLong()
        }
        if (endTime >= System.currentTimeMillis()) {
            if (TextUtils.equals(label.scope, "1")) {
                return View.VISIBLE
            }
            // Scope "2" is shown only in the matching game circle, or everywhere when no circle id
            // is given. Any other scope stays hidden.
            if (TextUtils.equals(label.scope, "2") && (gameCircleId == null || TextUtils.equals(gameCircleId, label.gameCircleId))) {
                return View.VISIBLE
            }
        }
        return View.GONE
    }
}
