package com.meta.common.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meta.common.dialog.BindingActivity;
import com.meta.router.ModulesMgr;
import com.meta.router.interfaces.base.analytics.AnalyticsLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Base activity: sets layoutId() as the content view, reports the page under getActName() to
 * AnalyticsLifecycle while resumed, and forwards permission and activity results to listeners
 * added from outside (PermissionHelper, QQ login).
 * <p>
 * It is a CoroutineScope on the main thread whose job is cancelled in onDestroy. It is written in
 * Java so that Kotlin subclasses can override getActName() and getId() as functions while Kotlin
 * callers read them as the properties actName and id.
 */
public abstract class BaseKtActivity extends AppCompatActivity implements CoroutineScope {

    private final CompletableJob job = JobKt.Job(null);
    private final List<PermissionListener> permissionListeners = new ArrayList<>();
    private final List<OnActivityResultListener> activityResultListeners = new ArrayList<>();
    private boolean actResumed = false;
    private View statusBarView;

    /**
     * The page name sent to analytics.
     */
    public abstract String getActName();

    @LayoutRes
    protected abstract int layoutId();

    /**
     * Which BindingActivity this is, for dialogs bound to an activity; an ordinary activity is
     * ANY_ACTIVITY.
     */
    public int getId() {
        return BindingActivity.ANY_ACTIVITY.getId();
    }

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(job);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        actResumed = true;
        AnalyticsLifecycle analytics = ModulesMgr.INSTANCE.get(AnalyticsLifecycle.class);
        analytics.onResume(this);
        analytics.onPageStart(this, getActName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        actResumed = false;
        AnalyticsLifecycle analytics = ModulesMgr.INSTANCE.get(AnalyticsLifecycle.class);
        analytics.onPageEnd(this, getActName());
        analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        job.cancel((CancellationException) null);
        permissionListeners.clear();
        activityResultListeners.clear();
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isActResumed() {
        return actResumed;
    }

    /**
     * Runs the block at once unless the activity is finishing or destroyed, in which case it is
     * dropped.
     */
    public void runWhenAlive(Runnable block) {
        if (!isFinishing() && !isDestroyed()) {
            block.run();
        }
    }

    /**
     * Paints the status bar with the drawable: the bar is made transparent and a view of its
     * height, holding the drawable, is laid behind it at the top of the decor view.
     */
    public void setStatusDrawable(Drawable drawable) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (statusBarView == null) {
            int height = 0;
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                height = getResources().getDimensionPixelSize(resId);
            }
            statusBarView = new View(this);
            ((ViewGroup) getWindow().getDecorView()).addView(statusBarView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        statusBarView.setBackground(drawable);
    }

    /**
     * The listener gets the next permission result of this activity, whatever its request code,
     * and is then removed. A null listener is ignored.
     */
    public void addOnPermissionListener(@Nullable PermissionListener listener) {
        if (listener != null) {
            permissionListeners.add(listener);
        }
    }

    /**
     * The listener stays registered and gets every later activity result, after the activity's
     * own handling, until the activity is destroyed.
     */
    public void addOnActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<PermissionListener> listeners = new ArrayList<>(permissionListeners);
        permissionListeners.clear();
        for (PermissionListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface PermissionListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
