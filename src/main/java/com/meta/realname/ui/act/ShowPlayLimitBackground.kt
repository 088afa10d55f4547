/*
 * Lets a coroutine running off the main thread apply the play-limit button styling. The call
 * suspends until playLimitBackground has run on the main dispatcher with the left and right
 * background refs and the orange and gray drawables.
 */
package com.meta.realname.ui.act

import android.graphics.drawable.GradientDrawable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Applies the button backgrounds on the main thread.
internal suspend fun PlayTimeDialogActivity.showPlayLimitBackground(
    leftBg: Ref.ObjectRef<GradientDrawable>,
    orangeDrawable: GradientDrawable,
    rightBg: Ref.ObjectRef<GradientDrawable>,
    grayDrawable: GradientDrawable
) = withContext(Dispatchers.Main) {
    playLimitBackground(
        leftBg = leftBg,
        orangeDrawable = orangeDrawable,
        rightBg = rightBg,
        grayDrawable = grayDrawable
    )
}
