/*
 * Backs a two-page fragment pager: page 0 is a HotRecommendFragment and page 1 a
 * NewUpdateFragment. Each page gets a fresh Bundle carrying the adapter's tag under the key "tag",
 * and page titles come from string resources.
 */
package com.meta.box.classify.classify.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meta.box.classify.R;
import com.meta.box.classify.classify.fragment.HotRecommendFragment;
import com.meta.box.classify.classify.fragment.NewUpdateFragment;

import common.support.resource.text.ResourceHelper;

public class ClassifyDetailPagerAdapter extends FragmentPagerAdapter {
    public String tag;

    public ClassifyDetailPagerAdapter(FragmentManager fm, String tag) {
        super(fm);
        this.tag = tag;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        Fragment fragment = null;
        // Positions other than 0 and 1 return null; getCount returning 2 keeps the pager within
        // that range.
        switch (position) {
            case 0:
                fragment = new HotRecommendFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new NewUpdateFragment();
                fragment.setArguments(bundle);
                break;

        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the new-update title.
        if (position == 0) {
            return ResourceHelper.getString(R.string.hot_recommend);
        }
        return ResourceHelper.getString(R.string.new_update);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
