/*
 * Logoff info response whose data holds the remaining logoff time.
 */
package com.meta.box.logoff

import androidx.annotation.Keep
import com.meta.common.base.BaseBean

@Keep
class LogoffInfo : BaseBean() {

    var data: Long = 0L

    override fun toString(): String {
        return "LogoffInfo(data=$data)," + return_msg + ", " + return_code
    }
}
