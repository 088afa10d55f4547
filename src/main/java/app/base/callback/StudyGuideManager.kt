/*
 * Decides when a guide overlay for switching between study mode and game mode appears, and shows
 * it through the dialog priority system. bindGuide stores a fragment manager, an anchor view and a
 * callback in shared fields, then registers for one of two dialog chances depending on whether
 * study mode is on. The later show call reads those fields back, inflates one of two layouts,
 * wraps it with buildGuideDialog and shows a StudyGuidFragment. On dismissal the fragment notifies
 * the priority listener, unregisters this object and clears the fields, so show returns true only
 * after a fresh bindGuide.
 */
package app.base.callback

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.meta.analytics.libra.ToggleControl
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BindingActivity
import com.meta.common.dialog.DialogChance
import com.meta.common.dialog.DialogPriority
import com.meta.home.R
import com.meta.home.fragment.HomeRecommendFragment
import com.meta.home.study.guide.StudyGuidFragment
import com.meta.home.study.viewmodel.StudyParkViewModel
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule
import app.home.analytics.ToggleConfig
import app.recommend.prefs.RecommendPrefs
import app.ui.statelayout.StateLayoutConfig
import ui.dialog.ManagedDialog
import ui.dialog.DialogDismissListener
import ui.dialog.DialogManager

object StudyGuideManager : ManagedDialog {
    var fragmentManager: FragmentManager? = null // 注意，容易内泄

    var anchorView: View? = null

    /**
     * Callback handed to the StudyGuidFragment; it is held only until the guide is dismissed.
     */
    var pendingGuide: ActionCallback? = null

    /**
     * Returns true in every case; the real gating happens in bindGuide and show.
     */
    override fun shouldShow(): Boolean {
        L.d("erbao_study_model", "优先级系统 shouldShow")
        if (StudyParkViewModel.isStudyModel()){

        }
        return true
    }

    override fun show(activity: BaseKtActivity, listener: DialogDismissListener): Boolean {
        L.d("erbao_study_model", "优先级系统 调用了show")
        val anchorView = StudyGuideManager.anchorView
        val fragmentManager = StudyGuideManager.fragmentManager
        // Returns false when bindGuide has not supplied the views or a dismissal has already
        // cleared them, telling the priority system that nothing was shown.
        if (anchorView == null || fragmentManager == null) {
            return false
        }
        val guide = pendingGuide ?: return false

        // Study mode shows the study-to-game layout and passes false to setup, while game mode
        // below passes true.
        if (StudyParkViewModel.isStudyModel()) {
            StudyParkViewModel.markStudyModelGuideShown()
            val errorView =
                LayoutInflater.from(anchorView.context).inflate(R.layout.layout_guide_study_2_game_model, null)

            val emptyConfig = buildGuideDialog(anchorView, errorView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT), listener)
            val fragment = StudyGuidFragment()
            fragment.setup(false, emptyConfig, guide)
            // The dismissal steps run in this order: tell the priority system first, then
            // unregister, then drop the stored references.
            fragment.setDismissListener(object : DialogDismissListener {
                override fun onDismiss() {
                    listener.onDismiss()
                    DialogManager.unregister(StudyGuideManager)
                    clearGuideBinding()
                    L.d("erbao_study_model", "告诉优先级系统 关闭学习模式返回游戏模式引导页")
                }
            })
            fragment.show(fragmentManager, "gstudy_2_game_guid")
            return true
        }

        // 显示在首页
        if (isHomeRecommendShowing().not()) {
            return false
        }
        StudyParkViewModel.markGameModelGuideShown()


        val errorView =
            LayoutInflater.from(anchorView.context).inflate(R.layout.layout_guide_game_2_study_model, null)

        val emptyConfig = buildGuideDialog(anchorView, errorView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT), listener)
        val fragment = StudyGuidFragment()
        fragment.setup(true, emptyConfig, guide)
        fragment.setDismissListener(object : DialogDismissListener {
            override fun onDismiss() {
                listener.onDismiss()
                DialogManager.unregister(StudyGuideManager)
                clearGuideBinding()
                L.d("erbao_study_model", "告诉优先级系统 关闭游戏模式去学习模式引导页")
            }

        })
        fragment.show(fragmentManager, "game_2_study_guid")
        return true
    }

    private fun clearGuideBinding() {
        fragmentManager = null
        anchorView = null
        pendingGuide = null
    }

    fun isHomeRecommendShowing(): Boolean {
        if (fragmentManager == null) {
            return false
        }
        // Only fragments added directly to the bound manager are checked, and the result is true
        // on the first active, visible HomeRecommendFragment.
        val fragments: List<Fragment?>? = fragmentManager!!.fragments
        if (fragments != null) {
            for (fragment in fragments) {
                if (((fragment != null) && (fragment is HomeRecommendFragment) && fragment.isActiveAndVisible())) {
                    return true
                }
            }
        }
        return false
    }

    fun isLaunchCountReached():Boolean {
        val configTimes: Int = ToggleConfig.studyModelGuidTimesValue
        val curTimes: Int = StudyParkViewModel.getAppStartCount()
        L.d("erbao_study_model", "当前第 ${curTimes} 次启动APP，配置第 $configTimes 启动显示学习模式引导页")
        // A configured value of 0 or less turns the guide off; with a value of 3, a start count of
        // 2 gives false and a count of 3 or more gives true.
        return configTimes>0 && curTimes >= configTimes
    }

    /**
     * Must run before the priority system calls show, because show reads the three fields set
     * here.
     */
    fun bindGuide(manager: FragmentManager?, guideView: View, guidListener: ActionCallback) {
        fragmentManager = manager

        anchorView = guideView

        pendingGuide = guidListener
        // In study mode, registration happens with no canShowGuide check and is bound to the study
        // activity.
        if (StudyParkViewModel.isStudyModel()) {
            DialogManager.register(
                this,
                listOf(DialogChance.STUMODEL_GO_GAME),
                listOf(BindingActivity.STUDY_ACTIVITY),
                DialogPriority.STUDYMODEL_GUID_PRIORIRY.priority
            )
            DialogManager.onDialogChance(DialogChance.STUMODEL_GO_GAME)
            return
        }

        // In game mode, nothing is registered unless every condition in canShowGuide holds, so
        // show is never reached for this chance.
        if(!canShowGuide()){
            return
        }
        DialogManager.register(
            this,
            listOf(DialogChance.STUMODEL_GO_STUDY),
            listOf(BindingActivity.MAIN_ACTIVITY),
            DialogPriority.STUDYMODEL_GUID_PRIORIRY.priority
        )
        DialogManager
            .onDialogChance(DialogChance.STUMODEL_GO_STUDY)
    }

    fun canShowGuide():Boolean{
        L.d("erbao_study_model","isStudyModel:${StudyParkViewModel.isStudyModel()}" +
                ", isStudyModelGuidShowed:${StudyParkViewModel.isStudyModelGuideShown()}" +
                ", isStudyModelEntered:${StudyParkViewModel.isStudyModelEntered()}")
        // Either an empty super game or a first recommend-game display is enough, and all four
        // remaining conditions must also hold: not in study mode, guide not shown, study mode
        // never entered, and the launch count reached.
        if (
        ( ModulesMgr.get(IGameDetailModule::class.java).isEmptySuperGame() || RecommendPrefs.INSTANCE.isFirstShowRecommendGame)
        && !StudyParkViewModel.isStudyModel()
        && !StudyParkViewModel.isStudyModelGuideShown()
        && !StudyParkViewModel.isStudyModelEntered()
        && isLaunchCountReached()
        ){
            L.d("erbao_study_model","哇哦，你要显示引导页了")
            return true
        }
        L.d("erbao_study_model","哇哦，你不可以显示引导页")
        return false
    }


    fun buildGuideDialog(
        targetView: View,
        errorView: View,
        layoutParams: RelativeLayout.LayoutParams?,
        listener: DialogDismissListener?
    ): StateLayoutConfig {
        // The anchor is passed as the error view and the inflated guide as the empty view, which
        // starts hidden; centring follows the ToggleControl flag.
        val builder: StateLayoutConfig.LayoutConfigBuilder = StateLayoutConfig.LayoutConfigBuilder()
        builder.setErrorView(targetView)
        builder.setCentered(ToggleControl.isGuideMyGameNewUi())
        builder.setEmptyView(errorView)
        builder.setEmptyVisible(false)
        builder.setBackgroundColor(targetView.context.resources.getColor(R.color.bg_main_guide))
        builder.setImageRes(1)
        builder.setLayoutParams(layoutParams)
        builder.setTitleRes(4)
        return builder.build()
    }
}
