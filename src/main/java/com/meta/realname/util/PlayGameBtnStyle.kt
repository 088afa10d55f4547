/*
 * Zero-argument function object that reads the real-name button style on every call.
 */
package com.meta.realname.util

import com.meta.realname.constant.RealNameToggleControl

object PlayGameBtnStyle : Function0<Int> {
  override fun invoke(): Int {
    return RealNameToggleControl.getRealNameBtnStyle()
  }
}
