package realname.ui.playtime

import android.content.Context
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.ui.IUIShow
import com.meta.metaxsdk.ui.UIShowImpl
import com.meta.realname.ui.act.PlayTimeDialogActivity

/**
 * The app's own play-time limit dialog, with recommended games (PlayTimeDialogActivity); every
 * other prompt shows as MetaX shows it.
 */
class PlayTimeUiShow : IUIShow by UIShowImpl() {

    override fun showPlayTimeLimitActivity(
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String?,
        callback: ((canPlay: Int?, action: Int?, level: Int?) -> Unit)?
    ) {
        if (context == null || playGameBean == null) return
        PlayTimeDialogActivity.start(context, playGameBean, pkgName)
    }
}
