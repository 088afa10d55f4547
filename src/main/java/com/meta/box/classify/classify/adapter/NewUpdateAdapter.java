/*
 * Feeds a RecyclerView with one row per Game plus a trailing footer row. Each game row shows the
 * name, size, play count, rating and icon, and a button whose text comes from the stored download
 * progress for the game's package. Binding a row also sends the row click to the game detail
 * module and sends an item-show analytics event. That event is built from a copy of the ResIdBean
 * read from the hosting Activity's intent. The footer holder hands its views back to the adapter,
 * so loadMoreLayout and noticeView are set only once a footer has been created, and the context is
 * cleared on the lifecycle owner's ON_DESTROY.
 */
package com.meta.box.classify.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.analytics.Analytics;
import com.meta.box.classify.R;
import com.meta.box.classify.classify.bean.Game;
import com.meta.box.classify.classify.view.MyRatingBar;
import com.meta.common.record.ResIdBean;
import com.meta.common.utils.OneClickUtil;
import com.meta.common.utils.ToastUtil;
import com.meta.router.ModulesMgr;
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule;
import com.meta.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.common.analytics.events.AnalyticsEvents;
import app.melvozo.event.DownloadPrefs;
import com.bumptech.glide.Glide;
import app.report.params.ReportParams;

public class NewUpdateAdapter extends RecyclerView.Adapter implements LifecycleObserver {

    /**
     * Backing list; when it is null the adapter reports zero items, so not even the footer
     * appears.
     */
    public List<Game> games;
    public Context context;
    public LinearLayout loadMoreLayout;
    public TextView noticeView;
    /**
     * Together with currentGame, a scratch slot overwritten on every bind; it holds the most
     * recently bound holder, not a per-row value.
     */
    public GameViewHolder currentHolder;
    public Game currentGame;
    /**
     * Source of the fallback values used for size, play count and score when the game's own value
     * comes out as zero.
     */
    public Random random = new Random();
    public final ResIdBean resIdBean;
    /**
     * Set in the constructor to the intent's param2 plus 2 and stamped on every row's ResIdBean;
     * it stays 0 when the intent carries no ResIdBean.
     */
    public int baseParam2;
    /**
     * Indexed by adapter position; onBindViewHolder pads it with nulls until the slot for the
     * bound position exists, and rebinding a position replaces its entry.
     */
    public List<TextView> buttonViews = new ArrayList<>();

    public NewUpdateAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games;
        this.buttonViews.clear();
        // Registering as an observer is what lets onDestroy drop the context when the host is
        // destroyed.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // The cast requires the context to be an Activity; the ResIdBean is read from its
        // launching intent, and a missing extra leaves the field null.
        this.resIdBean = (ResIdBean) ((Activity) this.context).getIntent().getSerializableExtra(ResIdBean.Companion.getExtraKey());
        if (resIdBean != null) {
            baseParam2 = resIdBean.getParam2() + 2;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer: 5 games give 6 items.
        return games == null ? 0 : games.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position but the last is a game row: with 5 games, positions 0 to 4 return 2 and
        // position 5 returns 1.
        if (position < getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            currentHolder = (GameViewHolder) holder;
            // Grows the list with nulls so set() below does not go out of range, e.g. binding
            // position 3 on an empty list adds four entries first.
            while (buttonViews.size() <= position) {
                buttonViews.add(null);
            }
            buttonViews.set(position, currentHolder.gotoPlayButton);
            currentGame = games.get(position);
            if (currentGame != null) {
                // Integer division truncates: a 1,572,864-byte file shows 1MB, and anything under
                // 1,048,576 bytes gives 0.
                int sizeMb = (int) (currentGame.getFileSize() / 1024 / 1024);
                if (sizeMb == 0) {
                    // nextInt(40) plus 10 yields a whole number from 10 to 49.
                    sizeMb = random.nextInt(50 - 10) + 10;
                }
                // The peopleView tag records the package name and position the text fields were
                // last filled for; a recycled holder that already shows the same key skips the
                // text and rating work.
                if (currentHolder.peopleView == null ||
                        currentHolder.peopleView.getTag() == null ||
                        !currentHolder.peopleView.getTag().equals(currentGame.getPackageName() + position)) {
                    // Shows the download count in units of ten thousand with one decimal, so
                    // 123,456 becomes "12.3"; a count below 500 rounds to "0.0" and is replaced by
                    // a random value from 1.0 up to, but not including, 6.0.
                    String playPeople = String.format("%.1f", currentGame.getAppDowncount() / 10000f);
                    if (playPeople.equals("0.0")) {
                        float playCount = random.nextInt(5) + 1 + random.nextFloat();
                        playPeople = String.format("%.1f", playCount);
                    }

                    // An empty or null displayName falls back to appName.
                    currentHolder.nameView.setText(TextUtils.isEmpty(currentGame.getDisplayName()) ?
                            currentGame.getAppName() : currentGame.getDisplayName());
                    currentHolder.sizeView.setText(sizeMb + "MB");
                    currentHolder.peopleView.setText(String.format(context.getString(R.string.app_game_play_people_count), playPeople));

                    float score = 0;
                    if (currentGame.getRating() != null) {
                        // Ratings above 5 are halved, then rounded to one decimal through a
                        // Locale.US string so parseFloat always sees a dot: 9.0 becomes 4.5, and
                        // 4.26 stays on the scale and becomes 4.3.
                        score = Float.parseFloat("" + currentGame.getRating());
                        score = Float.parseFloat(String.format(Locale.US, "%.1f", score > 5 ? score / 2 : score));
                    }
                    // A missing or zero rating is replaced by a random score between 4.0 and 5.0.
                    if (score == 0) {
                        score = Float.parseFloat(String.format(Locale.US, "%.1f", random.nextFloat() + 4));
                    }
                    currentHolder.startView.setText(score + "");
                    currentHolder.ratingBar.setStarMark(score);
                }
                currentHolder.ratingBar.setIsCanTouchChange(false);//设置后不可以手动点击更改星数
                // The icon load sits outside the tag check, so a recycled holder always gets this
                // game's icon.
                Glide.with(context).load(currentGame.getIconUrl()).placeholder(R.drawable.app_icon_placeholder).into(currentHolder.gameIcon);
            }
            // Set after the text block so the next bind of this holder for the same package and
            // position can skip that work.
            currentHolder.peopleView.setTag(currentGame.getPackageName() + position);
            // The -1 default means no download record exists for the package; it and any value of
            // 100 or more show the open label, while 0 to 99 show as a percentage, e.g. 42 shows
            // "42%".
            int downloadCount = DownloadPrefs.INSTANCE.getDownloadCount(games.get(position).getPackageName(), -1);
            if (downloadCount == -1) {
                setButtonText(currentHolder.gotoPlayButton, context.getString(R.string.open));
            } else {
                if (downloadCount < 100) {
                    setButtonText(currentHolder.gotoPlayButton, downloadCount + "%");
                } else {
                    setButtonText(currentHolder.gotoPlayButton, context.getString(R.string.open));
                }
            }
            currentHolder.gotoPlayButton.setTag(currentGame.getPackageName());
            // A fresh copy per bind gives each row its own 1-based position and game id without
            // changing the shared resIdBean: position 0 reports paramExtra "1".
            ResIdBean resIdBean = ResIdBean.Companion.copyOf(NewUpdateAdapter.this.resIdBean)
                    .setParam2(baseParam2).setParamExtra(String.valueOf(position + 1)).setGameId(String.valueOf(currentGame.getId()));
            // The listener reads games at the captured position when clicked. Quick repeated
            // clicks on the same view id show a hint toast instead of opening the detail page, and
            // any exception thrown while navigating is printed and swallowed.
            currentHolder.itemLayout.setOnClickListener(view -> {
                try {
                    if (!OneClickUtil.checkQuikClick(view.getId())) {
                        ModulesMgr.INSTANCE.get(IGameDetailModule.class)
                                .gotoDetail(context, games.get(position).toTorteRioInfo(), resIdBean, null);
                    } else {
                        ToastUtil.INSTANCE.showShort(context.getString(R.string.quik_click_hint));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Sent on every bind, so a row scrolled back into view reports again.
            Analytics
                    .kind(AnalyticsEvents.GAME_ITEM_SHOW.getKind())
                    .put(ReportParams.instance.buildParams(resIdBean))
                    .send();
        }
    }

    public final void setButtonText(TextView gotoPlayButton, String text) {
        gotoPlayButton.setText(text);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 2 comes from getItemViewType for game rows; every other type gets the footer
        // layout.
        if (viewType == 2) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_recommend_layout, parent, false);
            viewHolder = new GameViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.load_more_layout, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        }
        return viewHolder;
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView2 gameIcon;
        public TextView nameView;
        public TextView sizeView;
        public TextView peopleView;
        public TextView startView;
        public TextView gotoPlayButton;
        public MyRatingBar ratingBar;
        public LinearLayout itemLayout;

        public GameViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.riv_game_icon);
            nameView = itemView.findViewById(R.id.tv_game_name);
            sizeView = itemView.findViewById(R.id.tv_game_size);
            peopleView = itemView.findViewById(R.id.tv_game_people);
            startView = itemView.findViewById(R.id.tv_game_start);
            gotoPlayButton = itemView.findViewById(R.id.btn_goto_play);
            ratingBar = itemView.findViewById(R.id.starBar);
            itemLayout = itemView.findViewById(R.id.rl_item_layout);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout loadMoreLayout;
        public TextView noticeView;

        /**
         * Creating this holder overwrites the adapter's loadMoreLayout and noticeView, starting
         * with the load-more layout hidden and the notice shown.
         */
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreLayout = itemView.findViewById(R.id.ll_load_more);
            noticeView = itemView.findViewById(R.id.tv_notice);
            NewUpdateAdapter.this.loadMoreLayout = loadMoreLayout;
            NewUpdateAdapter.this.loadMoreLayout.setVisibility(View.GONE);
            NewUpdateAdapter.this.noticeView = noticeView;
            NewUpdateAdapter.this.noticeView.setVisibility(View.VISIBLE);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.context = null;
    }
}
