/*
 * Shows one list of games in a fragment. The view is inflated and wired up when the fragment is
 * created, and data is requested through a CategoryGamesPresenter when lazyLoad runs. The
 * presenter reports back through onDataLoaded or onDataError. The presenter and the tag argument
 * are kept in fields so that the retry text can repeat the same request. The progress bar and the
 * retry text swap visibility to show loading, failure or a filled list.
 */
package com.meta.box.classify.classify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.box.classify.R;
import com.meta.box.classify.classify.adapter.HotRecommendAdapter;
import com.meta.box.classify.classify.base.BaseFragment;
import com.meta.box.classify.classify.bean.Game;

import java.util.List;

import app.category.route.CategoryGamesView;
import app.category.route.CategoryGamesPresenter;

public class HotRecommendFragment extends BaseFragment implements CategoryGamesView {

    public CategoryGamesPresenter presenter;
    /**
     * Category tag read from the fragment arguments: empty when there are no arguments, and null
     * when the arguments lack the "tag" key.
     */
    public String tag;

    public TextView retryText;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    public LinearLayoutManager layoutManager;
    public HotRecommendAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hot_recomment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, before any listener or presenter callback reads the view
        // fields.
        initViews(view);
    }

    public final void loadData() {
        Bundle arguments = getArguments();
        tag = arguments != null ? arguments.getString("tag") : "";
        // Each call makes a new presenter. The retry handler reuses the one kept here, so loadData
        // must run before retry is pressed.
        presenter = new CategoryGamesPresenter(this);
        presenter.loadGames("rmtj", tag, 0);
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    public final void bindListeners() {
        // Retry shows the spinner, hides itself, and repeats the same request with the saved tag.
        retryText.setOnClickListener((view) -> {
            progressBar.setVisibility(View.VISIBLE);
            retryText.setVisibility(View.GONE);
            presenter.loadGames("rmtj", tag, 0);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /** Regarding the initialization view. */
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_hot_recomment);
        retryText = rootView.findViewById(R.id.tv_not_notice);
        progressBar = rootView.findViewById(R.id.pb_progressbar);
        // Listeners are bound only after all three views are found, because the handlers
        // dereference those fields.
        bindListeners();
    }

    @Override
    public void onDataLoaded(List<Game> results, boolean hasNext) {
        // With no context the fragment is detached, so results that arrive late are dropped
        // instead of building an adapter.
        if (getContext() == null) return;
        retryText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // A fresh adapter and layout manager replace any earlier ones, so each result set replaces
        // the whole list rather than being appended to it.
        adapter = new HotRecommendAdapter(getContext(), results);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataError(String errorMessage) {
        // Failure hides the spinner and shows the retry text, which the click handler uses to
        // request again.
        retryText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
