/*
 * Base fragment that ties a coroutine scope to the view's life, builds the root view through an
 * optional delegate, and runs subclass setup either when the view is created or on the first
 * resume. onCreateView makes a fresh Job, creates and configures the delegate, then inflates
 * through createView, and onDestroyView cancels that Job. Lifecycle events are forwarded to the
 * page hooks, to the analytics service on start and stop, and to the delegate. The `initialized`
 * flag makes initView and initData run once per created view.
 */
package com.meta.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meta.common.R
import com.meta.common.utils.ToastUtil
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.base.analytics.AnalyticsLifecycle
import com.meta.router.interfaces.base.delegate.IRootViewDelegate
import com.meta.router.interfaces.business.youthslimit.IYouthsLimitApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.page.lifecycle.callback.hooks.PageHooks
import kotlin.coroutines.CoroutineContext

abstract class BaseKtFragment : Fragment(), CoroutineScope {

    /**
     * Recreated in every onCreateView and cancelled in onDestroyView, so coroutines started
     * through this scope end with the view.
     */
    private lateinit var job: Job
    /**
     * Reading this before the first onCreateView throws, because job is lateinit until then.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Set in onAttach; getAttachedContext throws if called before attach.
     */
    private lateinit var mContext: Context
    private var rootView: View? = null
    private var rootViewDelegate: IRootViewDelegate? = null
    /**
     * Reset to false in onViewCreated and set to true once initView and initData have run, so
     * setup happens once for each view.
     */
    protected var initialized = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    protected abstract fun getPageName():String
    /**
     * 是否需要跳过埋点统计
     */
    protected abstract fun shouldSkipAnalytics(): Boolean

    /**
     * Handed to every pause callback; null unless a subclass overrides it.
     */
    protected open fun getPageParams() : Map<String, String>? {
        return null
    }

    /**
     * Defaults to getLayoutId, so a subclass may override either one; createView inflates whatever
     * id this returns.
     */
    @LayoutRes
    protected open fun layoutId(): Int = getLayoutId()

    /** The layout, for fragments that name it under this name. */
    @LayoutRes
    protected open fun getLayoutId(): Int = 0

    /** Drops what the fragment keeps cached; nothing by default. */
    open fun clearCache() {}

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new Job is needed because the one from the previous view was cancelled in
        // onDestroyView.
        job = Job()
        // The delegate must exist before inflation, because createView asks it for the view first.
        rootViewDelegate = createRootViewDelegate()
        setupRootViewDelegate(rootViewDelegate)
        try {
            rootView = createView(inflater, container)
        } catch (e: Exception) {
            e.printStackTrace()
            val cls: String = e.javaClass.name
            // The exception is matched by class name, so no direct reference to its type is
            // needed. With a null view the framework skips onViewCreated, and onResume skips setup
            // because rootView is null.
            if (cls.contains("MissingWebViewPackageException")) {
                ToastUtil.showLong(R.string.common_webview_not_installed)
                rootView = null
                return null
            }
            // Any other exception is rethrown unchanged.
            throw e
        }
        return rootView
    }

    protected open fun setupRootViewDelegate(delegate: IRootViewDelegate?){

    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootViewDelegate?.onViewDestroy()
        // This also cancels a lazyLoad still waiting out its delay.
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        dispatchPauseCallbacks()
        rootViewDelegate?.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        dispatchResumeCallbacks()
        // Setup runs only on the first resume after the view is created. After onViewCreated
        // resets the flag, resume runs initView and initData and sets the flag, and lazyLoad runs
        // 50 ms later. Later resumes do nothing here.
        if (isLazyLoadEnabled() && !initialized && rootView != null) {
            initLayout()
            initialized = true
            // Lazy loading runs shortly after the first resume
            launch(Dispatchers.Main) {
                // The coroutine runs on this scope, so if the view is destroyed within the delay,
                // lazyLoad never runs.
                delay(50)
                lazyLoad()
            }
        }
        rootViewDelegate?.onResume()
    }

    /**
     * Returning false moves all setup, lazyLoad included, into onViewCreated, where it runs at
     * once.
     */
    protected open fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // The page is only reported while attached to an activity and when the subclass does not
        // opt out.
        runWithActivity {
            if (!shouldSkipAnalytics()) {
                ModulesMgr.get(AnalyticsLifecycle::class.java).onPageStart(this, getPageName())
            }
        }
        rootViewDelegate?.onStart()
    }

    override fun onStop() {
        super.onStop()
        runWithActivity {
            if (!shouldSkipAnalytics()) {
                ModulesMgr.get(AnalyticsLifecycle::class.java).onPageEnd(this, getPageName())
            }
        }
        rootViewDelegate?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts uninitialized, even if an earlier view was set up.
        initialized = false
        if (!isLazyLoadEnabled()) {
            initLayout()
            initialized = true
            lazyLoad()
        }
        rootViewDelegate?.onViewCreated()
    }

    /**
     * Returns null and skips the block when the fragment has no activity.
     */
    protected fun runWithActivity(block: FragmentActivity.() -> Unit) = activity?.let(block)

    private fun dispatchResumeCallbacks() {
        PageHooks.resumeCallbacks().forEach { callback ->
            callback(this, getPageName())
        }
    }

    private fun dispatchPauseCallbacks() {
        PageHooks.pauseCallbacks().forEach { callback ->
            callback(this, getPageParams())
        }
    }

    private fun initLayout() {
        // Both callers reach this only after a non-null view was created.
        initView(rootView!!)
        initData()
    }

    fun runIfViewReady(block: BaseKtFragment.() -> Unit) {
        // The block runs only when the fragment is added, not detached and has a view; otherwise
        // it is skipped.
        if (isAdded && !isDetached && view != null) block()
    }

    protected abstract fun initView(view: View)

    protected abstract fun initData()

    protected abstract fun lazyLoad()

    protected open fun createRootViewDelegate(): IRootViewDelegate?{
        var rootViewDelegate: IRootViewDelegate? = null
        // A delegate is made only when the hosting activity's simple class name is "MainActivity";
        // otherwise views are inflated directly.
        if (activity?.javaClass?.simpleName == "MainActivity") {
            rootViewDelegate = ModulesMgr.get(IYouthsLimitApi::class.java).getRootViewDelegate(this)
        }
        return rootViewDelegate
    }

    protected open fun createView(inflater: LayoutInflater, container: ViewGroup?):View {
        // The delegate's view is used if it returns one; otherwise the layout is inflated without
        // being attached to the container.
        return rootViewDelegate?.getView(this, inflater, layoutId(), container) ?: inflater.inflate(layoutId(), container, false)
    }

    fun getAttachedContext():Context {
        return mContext
    }

    fun getRootView():View? {
        return rootView
    }


    fun finishActivity() {
        runWithActivity {
            finish()
        }
    }

    protected fun getRootViewDelegate():IRootViewDelegate? {
        return rootViewDelegate
    }

    fun isActiveAndVisible(): Boolean {
        // All four must hold; userVisibleHint is true unless something sets it false.
        return isResumed && userVisibleHint && isAdded && !isDetached
    }
}
