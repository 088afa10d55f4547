/*
 * Maps between stored gender codes and localized labels: "1" is man, "2" is woman, and any other
 * code, including null, is secret.
 */
package app.feed.report.params

import common.support.resource.text.ResourceHelper
import com.meta.community.R

object GenderHelper {
    fun getGenderText(gender: String?): String {
        return when (gender) {
            "1" -> ResourceHelper.getString(R.string.user_message_man)
            "2" -> ResourceHelper.getString(R.string.user_message_woman)
            else -> ResourceHelper.getString(R.string.user_message_secret)
        }
    }

    /**
     * The reverse mapping compares against the current locale's strings, so the secret label or
     * any unknown text yields "0".
     */
    fun getGenderCode(gender: String?): String {
        return when (gender) {
            ResourceHelper.getString(R.string.user_message_woman) -> "2"
            ResourceHelper.getString(R.string.user_message_man) -> "1"
            else -> "0"
        }
    }
}
