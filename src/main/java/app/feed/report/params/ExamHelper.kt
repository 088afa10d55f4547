/*
 * Decides whether the current user must take the community Q&A exam, caches that outcome per user
 * uuid in CommunityKV, and shows the exam prompt dialog. shouldShowExam trusts the cached
 * completed flag first and inspects the PublishQABean only after that, while updateExamState and
 * saveExamFlag write that flag. The dialog's buttons send analytics events, and accepting opens
 * the exam URL in the web module.
 */
package app.feed.report.params

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.meta.analytics.Analytics
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.record.ResIdBean
import com.meta.community.R
import com.meta.community.bean.PublishQABean
import com.meta.community.constant.CommunityKV
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.login.ILoginModule
import com.meta.router.interfaces.func.web.IWebModule
import app.feed.report.analytics.AnalyticsConstants.AnalyticsEvent

object ExamHelper {

    /**
     * 判断是否需要做考试题
     */
    fun shouldShowExam(publishQABean: PublishQABean?): Boolean {
        // uuid is null when no user is logged in, and it is passed to CommunityKV as is.
        val uuid = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
        val isCompleted = CommunityKV.getExamCompleted(uuid)
        if (isCompleted) {
            return false // 如果已经答完题，则不需要显示考试题
        }

        // With a bean, the exam is needed only when examSwitch is 1, examStatus is not 1 and
        // examUrl is non-empty. For example, switch 1, status 0 and a URL give true, while null
        // data gives false. A null bean returns true.
        return publishQABean?.let { bean ->
            val examSwitch = bean.data?.examSwitch == 1
            val examStatus = bean.data?.examStatus == 1
            val examUrl = bean.data?.examUrl?.isNotEmpty() ?: false

            examSwitch && !examStatus && examUrl // 只有在未答完题且需要做考试题时返回true
        } ?: true
    }

    /**
     * 更新考试状态
     */
    fun updateExamState(publishQABean: PublishQABean?) {
        val uuid = ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId
        publishQABean?.let { bean ->
            val examSwitch = bean.data?.examSwitch == 1
            val examStatus = bean.data?.examStatus == 1
            val examUrl = bean.data?.examUrl?.isNotEmpty() ?: false

            val isExamNeeded = examSwitch && !examStatus && examUrl
            // Stores the inverse of shouldShowExam's need test. A user who needs the exam is
            // stored as not completed, and one who does not is cached as completed. A null bean is
            // also cached as completed.
            CommunityKV.setExamCompleted(uuid, !isExamNeeded)
        } ?: CommunityKV.setExamCompleted(uuid, true)
    }

    /**
     * 保存考试状态
     */
    fun saveExamFlag(isCompleted: Boolean): Boolean {
        // Without a logged-in user, nothing is written and false is returned.
        val uuid =
            ModulesMgr.get(ILoginModule::class.java).currentUser?.uuId ?: return false
        CommunityKV.setExamCompleted(uuid, isCompleted)

        return true

    }

    fun showExamDialog(activity: FragmentActivity?, examUrl: String?) {
        L.d("Q&A_status 需要答题", examUrl)
        // A null activity or an empty URL returns here, so neither the dialog nor the show event
        // happens.
        if (examUrl.isNullOrEmpty() || activity == null) {
            return
        }
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_comm_exam)
            .setClickListener(R.id.tv_exam_dialog_accept, AcceptClickListener(activity,examUrl))
            .setClickListener(R.id.tv_exam_dialog_cancel,  CancelClickListener)
            .withCancelable(false)
            .withDismissOnClick(true)
            .showIn(activity)
        Analytics.kind(AnalyticsEvent.examDialogShow()).send()
    }

    private class AcceptClickListener(
        private val activity: FragmentActivity,
        private val url: String
    ) : View.OnClickListener {
        /**
         * Opens the exam URL with an empty ResIdBean as the source record.
         */
        override fun onClick(view: View) {
            Analytics.kind(AnalyticsEvent.examDialogAccept()).send()
            ModulesMgr.get(IWebModule::class.java).gotoWebActivity(activity,url, ResIdBean())
        }
    }

    /**
     * Cancel only records analytics and does not write the exam flag.
     */
    private object CancelClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Analytics.kind(AnalyticsEvent.examDialogCancel()).send()
        }
    }
}
