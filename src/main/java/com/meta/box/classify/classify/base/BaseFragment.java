/*
 * Gives fragments a one-time lazyLoad that runs only once the view is ready and the fragment is
 * hinted user-visible. It also adds onVisible and onInvisible hooks driven by resume, pause and
 * visibility-hint changes. isViewReady and isLazyLoaded are reset in onDestroyView, so a recreated
 * view loads again. Full visibility requires the fragment to be resumed and hinted visible, with
 * every BaseFragment ancestor fully visible.
 */
package com.meta.box.classify.classify.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public boolean isViewReady;
    public boolean isLazyLoaded;
    public boolean userVisible;

    // 子类实现 数据加载的部分
    public abstract void lazyLoad();

    // 可以重写方法 来控制是否需要懒加载
    public boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        // With lazy loading turned off, data loads as soon as the activity is created, whatever
        // the visibility hint says.
        if (!isLazyLoadEnabled()) {
            if (!isLazyLoaded) {
                lazyLoad();
                isLazyLoaded = true;
            }
            return;
        }

        // 在视图创建完毕的时候来尝试加载
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        // Clearing both flags lets the next view of this fragment run lazyLoad again.
        isLazyLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onInvisible runs on every pause, even when onVisible was never called.
        onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVisible fires only if this fragment and its BaseFragment ancestors are all fully
        // visible.
        if (isFullyVisible()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before the view exists; tryLazyLoad then does nothing and
        // onActivityCreated retries.
        if (isLazyLoadEnabled()) {
            tryLazyLoad();
        }
        //fragment创建以后才会到这个里面
        if (isAdded()) {
            if (isFullyVisible()) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    // 尝试 加载实际的数据
    public final void tryLazyLoad() {
        // Runs lazyLoad at most once per view: it needs the visibility hint, a ready view and no
        // earlier load.
        if (getUserVisibleHint() && isViewReady && !isLazyLoaded) {
            lazyLoad();
            isLazyLoaded = true;
        }
    }

    // 判断 当前 fragment 是完全可见的。
    public boolean isFullyVisible() {
        return isResumed() && getUserVisibleHint()
                // 如果有父 fragment，determine whether or not the parent is visible.
                && isParentVisible();
    }

    public boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        // A parent that is not a BaseFragment, or no parent at all, counts as visible.
        BaseFragment parent = parentFragment instanceof BaseFragment ? (BaseFragment) parentFragment : null;
        return parent == null || parent.isFullyVisible();
    }


    // 可以重写的方法 方便在fragment中判断是否可见 并且做相应的处理
    public void onVisible() {
    }

    public void onInvisible() {
    }


}
