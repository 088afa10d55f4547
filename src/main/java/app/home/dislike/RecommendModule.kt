/*
 * Exposes home recommendation services through the router: it hands the played-games list from an
 * activity-scoped view model to a callback, and reads and writes the message count and notice-dot
 * flag in MetaKV.
 */
package app.home.dislike

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseKtActivity
import com.meta.common.mmkv.MetaKV
import com.meta.home.recommend.mv.RecommendViewModule
import com.meta.pojos.TorteRioInfo
import com.meta.router.interfaces.business.home.IRecommendModule
import app.home.analytics.ToggleConfig
import java.util.ArrayList

@Route(path = "/recommend/module", name = "推荐模块")
class RecommendModule : IRecommendModule {
    override fun fetchMyGames(activity: Activity, callback: (ArrayList<TorteRioInfo>?) -> Unit) {
        // For any other activity type the callback is never invoked.
        if (activity is BaseKtActivity) {
            // Scoped to the activity, so repeated calls from one activity share the same view
            // model.
            val viewModel = ViewModelProvider(activity)[RecommendViewModule::class.java]
            viewModel.observeMyPlayedGames()
            // The observer follows the activity's lifecycle and forwards every later list change
            // too, so the callback may run more than once, and each call adds another observer.
            viewModel.getGameListLiveData()
                .observe(activity, object : Observer<ArrayList<TorteRioInfo>> {
                    override fun onChanged(torteRioInfos: ArrayList<TorteRioInfo>) {
                        callback.invoke(torteRioInfos)
                    }

                })
        }
    }

    /**
     * 我玩过的
     */
    override fun isMyPlayedOffline(): Boolean {
        return ToggleConfig.isMyGameOffline
    }

    override fun isToggleNoInteresting(): Boolean {
        return ToggleConfig.isNoInteresting
    }

    /**
     * 推荐页 : 消息红点
     */
    override fun getMessageNum(): Int {
        // Returns 0 until a count has been saved.
        return MetaKV.getInt("message_num", 0)
    }

    /**
     * 推荐页 : 消息红点
     */
    override fun saveMessageNum(messageNum: Int) {
        MetaKV.putInt("message_num", messageNum)
    }

    override fun needShowNoticePoint(): Boolean {
        return MetaKV.getBoolean("need_show_notice_point", false)
    }

    override fun saveNoticePoint(needShow: Boolean) {
        MetaKV.putBoolean("need_show_notice_point", needShow)
    }
}
