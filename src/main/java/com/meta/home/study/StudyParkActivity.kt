/*
 * Shows a study-mode home screen: a four-column grid of study apps with a recent-apps header, a
 * recommend header and a footer, plus a horizontal category strip. initView builds the adapters
 * with null placeholders so the layout has shape before any data exists. observeViewModel then
 * swaps in the view model's LiveData results and hides the loading view. The back press, a logo
 * tap and the change-mode button all leave through switchToGame, which clears the study flag and
 * finishes with a zoom animation.
 */
package com.meta.home.study

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.dialog.BindingActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.home.R
import com.meta.home.recommend.adapter.MyGameAdapter
import com.meta.home.study.adapter.StudyParkAdapter
import com.meta.home.study.adapter.StudyParkCategoryAdapter
import com.meta.home.study.bean.StudyAppBean
import com.meta.home.study.viewmodel.StudyParkViewModel
import com.meta.p4n.trace.L
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.setting.ISettingModule
import app.base.analytics.toggle.events.AnalyticsEvents
import app.home.analytics.ToggleConfig
import app.base.callback.ActionCallback
import app.base.callback.StudyGuideManager
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_study_park.*
import kotlin.jvm.JvmField

@Route(path = "/study/studyPark", name = "学习乐园主页")
class StudyParkActivity : BaseKtActivity() {
    private var categoryAdapter: StudyParkCategoryAdapter? = null
    private var mAdapter: StudyParkAdapter? = null
    private var viewModel: StudyParkViewModel? = null
    private var myAppsHeader: View? = null
    private var myGameAdapter: MyGameAdapter? = null
    /**
     * Holds the delayed guide post from onResume; onPause removes every pending message on it, so
     * the guide cannot fire while the screen is paused.
     */
    private val handler = Handler()

    /**
     * Filled from the route extra of the same name by ARouter.inject in onCreate, and stays false
     * when the extra is absent.
     */
    @Autowired(name = "isShowChangeToast")
    @JvmField
    var isShowChangeToast: Boolean = false

    override fun getId(): Int = BindingActivity.STUDY_ACTIVITY.id
    override fun getActName(): String =
        "学习乐园Actvity"

    override fun layoutId(): Int = R.layout.activity_study_park

    override fun onBackPressed() {
        L.e("tinfox StudyParkActivity onBackPressed ${System.currentTimeMillis()}")
        // Back goes through switchToGame rather than a plain finish, so the study flag is reset
        // and the game-mode toast shows.
        switchToGame()
        Analytics.kind(AnalyticsEvents.studyBackPressed())
            .send()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.e("tinfox StudyParkActivity onCreate")
        window.statusBarColor = resources.getColor(R.color.color_f2f2f2)
        // Must run before initView, which reads isShowChangeToast to decide on the toast.
        ARouter.getInstance().inject(this)
        // Study mode is set on at entry; switchToGame is where it is set off again.
        StudyParkViewModel.setStudyModel(true)
        initView()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        L.e("tinfox StudyParkActivity onDestroy ${System.currentTimeMillis()}")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        L.e("tinfox StudyParkActivity onNewIntent")
    }

    override fun onPause() {
        super.onPause()
        L.e("tinfox StudyParkActivity onPause ${System.currentTimeMillis()}")
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // The guide back to game mode is shown right away or after a 5 s delay
        if (!StudyParkViewModel.isStudyModelGuideShown()) {
            if (StudyParkViewModel.shouldShowGuideNow()) {
                showStudy2GameGuid()
            } else {
                // If onPause removes this post before the 5 s pass, the guide does not appear on
                // this visit.
                handler.postDelayed({ runWhenAlive { showStudy2GameGuid() } }, 5000L)
            }
            // The flag is set when the guide is scheduled, not when it shows, so later resumes
            // never schedule it again.
            StudyParkViewModel.markStudyModelGuideShown()
        }
    }

    fun initView() {
        initListeners()
        // SPAN_COUNT columns, so the placeholders below fill whole rows.
        val gridLayoutManager = GridLayoutManager(this, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = gridLayoutManager
        val data = ArrayList(mutableListOf<StudyAppBean?>())
        // 7 * 4 = 28 null slots, seven rows of four, shown until studyAppsData emits and
        // replaceData swaps in the real list.
        data.addAll(arrayOfNulls<StudyAppBean>(7 * 4))
        mAdapter = StudyParkAdapter(R.layout.adapter_study_park, data, ToggleConfig.isHomeRecommendTwoLines)
        mRecyclerView.adapter = mAdapter
        setupCategoryList()
        // The recent-open header is added before the recommend header, and the footer is added
        // after both.
        addRecentOpenHeader()
        addRecommendHeader()
        addNewlyGameFooter()
        // The change-mode button is shown only when the isStudyModelChange toggle is on.
        ll_change_model.visibility = if (ToggleConfig.isStudyModelChange) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (this.isShowChangeToast) {
            ToastUtil.showLong(R.string.change_model_study)
        }
    }

    fun addRecommendHeader() {
        val recommendHeader = LayoutInflater.from(this)
            .inflate(R.layout.include_study_park_recommend_header, null)
        mAdapter?.addHeaderView(recommendHeader)
    }

    fun addRecentOpenHeader() {
        myAppsHeader = LayoutInflater.from(this)
            .inflate(R.layout.include_study_park_recent_open, null)
        myAppsHeader?.findViewById<ImageView>(R.id.iv_my_game_list)?.visibility = View.GONE

        val myGamesRecyclerView =
            myAppsHeader?.findViewById<RecyclerView>(R.id.rv_my_games)
        myGamesRecyclerView?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        myGameAdapter = MyGameAdapter(R.layout.adapter_my_apps, this, null)

        myGamesRecyclerView?.adapter = myGameAdapter
        // Starts hidden; the appsLiveData observer shows it only once a non-empty played-apps list
        // arrives.
        myAppsHeader?.visibility = View.GONE
        // myAppsHeader was assigned from inflate just above, which is why the !! is used here.
        mAdapter?.addHeaderView(myAppsHeader!!)
    }

    fun initListeners() {
        iv_233.setOnAntiViolenceClickListener {
            switchToGame()
            Analytics.kind(AnalyticsEvents.studyLogoClick())
                .send()
        }
        iv_233.setOnLongClickListener {
            ModulesMgr.get(ISettingModule::class.java).goSettingActivity(this)
            Analytics.kind(AnalyticsEvents.studyLogoLongClick())
                .send()
            // Returning true consumes the long press, so the tap listener does not also switch to
            // game mode on release.
            true
        }
        ll_change_model.setOnAntiViolenceClickListener {
            switchToGame()
            Analytics.kind(AnalyticsEvents.studyChangeModelClick())
                .send()
        }
    }

    fun addNewlyGameFooter() {
        val newlyGameView = LayoutInflater.from(this)
            .inflate(R.layout.include_newly_game_footer_view, null)
        mAdapter?.addFooterView(newlyGameView)
    }

    fun setupCategoryList() {
        categoryRecyclerView?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val data = ArrayList(mutableListOf<StudyAppBean?>())
        // Five null slots keep the category strip laid out until categoryData arrives.
        data.addAll(arrayOfNulls<StudyAppBean>(5))
        categoryAdapter = StudyParkCategoryAdapter(R.layout.adapter_study_park_category_item, data)
        categoryRecyclerView?.adapter = categoryAdapter
    }

    fun switchToGame() {
        // The flag is cleared before finish, so the next screen sees game mode.
        StudyParkViewModel.setStudyModel(false)
        ToastUtil.showLong(R.string.change_model_game)
        finish()
    }

    fun showStudy2GameGuid() {
        L.e("tinfox StudyParkActivity showStudy2GameGuid ")
        // The guide is anchored to left_layout; its callback leaves study mode through the same
        // switchToGame path as the buttons.
        StudyGuideManager.bindGuide(supportFragmentManager, left_layout,
            object : ActionCallback {
                override fun execute() {
                    runWhenAlive { switchToGame() }
                }
            }
        )
    }

    fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(StudyParkViewModel::class.java)
        // A null emission skips both replacements, but the loading view below is still hidden. The
        // list and the categories are each replaced only when their own field is non-null.
        viewModel?.studyAppsData?.observe(this) { it ->
            it?.let {
                it.listData?.let { it1 ->
                    mAdapter?.replaceData(it1)
                }
                it.categoryData?.let { it2 ->
                    categoryAdapter?.replaceData(it2)
                }
                mAdapter?.clearImages = true
            }
            loadingStateView.visibility = View.GONE
        }
        // The load starts after the observer is attached.
        viewModel?.loadStudyApps()
        viewModel?.appsLiveData?.observe(this) {
            if (it != null) {
                // A null list leaves the header as it was, while an empty list hides it again.
                if (it.size > 0) {
                    myAppsHeader?.visibility = View.VISIBLE
                    myGameAdapter?.replaceData(it)
                } else {
                    myAppsHeader?.visibility = View.GONE
                }
            }
        }
        viewModel?.observePlayedApps()
    }

    override fun finish() {
        // The zoom transition is set here so that every exit, including switchToGame and back,
        // uses the same animation.
        super.finish()
        overridePendingTransition(R.anim.zoom_in_game, R.anim.zoom_out_game)
    }

    companion object {
        const val SPAN_COUNT = 4
    }
}
