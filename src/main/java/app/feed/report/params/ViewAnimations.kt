/*
 * Short property animations for views: a repeated shrink-and-restore pulse, a quick upward hop
 * that bounces back down, and a one-off scale change with overshoot.
 */
package app.feed.report.params

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator

object ViewAnimations {
    fun pulseScale(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f)
        // A repeat count of 4 gives 5 passes of 1 → 0.9 → 1.
        scaleY.repeatCount = 4
        scaleX.repeatCount = 4
        val animatorSet = AnimatorSet()
        // The set's duration replaces each child's, so each pass takes 800 ms, about 4 s in total.
        animatorSet.duration = 800L
        animatorSet.interpolator = OvershootInterpolator(10f)
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.start()
    }

    fun bounceTranslationY(view: View) {
        // 向上移动
        val dy = 20f
        // The start and end values come from translationY at call time, so the view comes back to
        // where it was when the method was called; the 20 is in pixels.
        val animatorUp = ObjectAnimator.ofFloat(
            view, "translationY",
            view.translationY, view.translationY - dy
        )
        // 向下移动
        val animatorDown = ObjectAnimator.ofFloat(
            view, "translationY",
            view.translationY - dy, view.translationY
        )
        animatorUp.duration = 100
        animatorDown.duration = 300
        val animatorSet = AnimatorSet()
        // The up move runs for 100 ms and is then followed by the bouncing fall of 300 ms, 400 ms
        // in all.
        animatorSet.play(animatorDown).after(animatorUp)
        animatorDown.interpolator = BounceInterpolator()
        animatorSet.start()
    }

    fun animateScale(view: View, start: Float, end: Float) {
        val animX = ObjectAnimator.ofFloat(view, "scaleX", start, end)
        val animY = ObjectAnimator.ofFloat(view, "scaleY", start, end)
        val animSet = AnimatorSet().apply {
            duration = 200
            // A tension of 10 carries the scale past end before it settles; for example, 1 → 1.2
            // briefly goes above 1.2.
            interpolator = OvershootInterpolator(10f)
            playTogether(animX, animY)
        }
        animSet.start()
    }
}
