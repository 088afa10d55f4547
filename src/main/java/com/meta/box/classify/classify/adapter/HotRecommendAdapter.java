/*
 * Binds a list of games into a RecyclerView with one trailing load-more row. Each game row shows
 * size, player count, rating and a play button whose text follows the download progress stored in
 * DownloadPrefs. The constructor registers on EventBus and as a lifecycle observer, and the
 * ON_DESTROY handler unregisters. playButtons records the button bound at each position, so
 * onEvent can rebind that row when an OnPkgProgressEvent arrives for a listed package. Clicks open
 * the game detail with a copy of the launching Activity's ResIdBean, and each bind reports an
 * item-show event carrying the same parameters.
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
import com.meta.router.ModulesMgr;
import com.meta.router.event.OnPkgProgressEvent;
import com.meta.router.interfaces.business.gamedetail.IGameDetailModule;
import com.meta.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.core.analytics.toggle.kind.AnalyticsEvents;
import app.melvozo.event.DownloadPrefs;
import app.report.params.ReportParams;
import com.bumptech.glide.Glide;

public class HotRecommendAdapter extends RecyclerView.Adapter implements LifecycleObserver {


    public Context context;
    /**
     * View types: game rows, plus a single load-more footer at the last position.
     */
    private final static int HOT_GAME_ITEM = 0x02;
    private final static int LOAD_MORE_ITEM = 0x01;
    /**
     * The holder and game from the most recent game-row bind.
     */
    public GameViewHolder currentHolder;
    public List<Game> games;
    public Game currentGame;
    /**
     * Supplies substitute size, player count and score when a game lacks them.
     */
    public Random random = new Random();
    public LinearLayout loadMoreLayout;
    public TextView noticeView;
    /**
     * Indexed by adapter position; the slots for unbound positions hold null.
     */
    public List<TextView> playButtons = new ArrayList<>();
    public final ResIdBean resIdBean;
    /**
     * Stays 0 when the launching intent carries no ResIdBean.
     */
    public int nextParam2;


    public HotRecommendAdapter(Context context, List<Game> games) {
        this.context = context;
        this.games = games == null ? new ArrayList<>() : games;
        playButtons.clear();
        EventBus.getDefault().register(this);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // The context must be an Activity, because it is cast to one here to read the launching
        // intent.
        this.resIdBean = (ResIdBean) ((Activity) this.context).getIntent().getSerializableExtra(ResIdBean.Companion.getExtraKey());
        if (this.resIdBean != null) {
            nextParam2 = resIdBean.getParam2() + 1;
        }
    }

    @Override
    public int getItemCount() {
        // games is never null after construction, so this is the game count plus one footer; an
        // empty list still shows the footer.
        return games == null ? 0 : games.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getItemCount() - 1) {
            return HOT_GAME_ITEM;
        } else {
            return LOAD_MORE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == HOT_GAME_ITEM) {
            currentHolder = (GameViewHolder) holder;
            // Pads the list with nulls so set() does not throw. Binding position 3 while the list
            // holds one entry first adds three nulls.
            while (playButtons.size() <= position) {
                playButtons.add(null);
            }
            playButtons.set(position, currentHolder.playButton);
            currentGame = games.get(position);
            if (currentGame != null) {
                // Converts bytes to whole megabytes by integer division, so a game under 1 MB
                // gives 0, which is replaced by a random 10 to 49.
                int size = (int) (currentGame.getFileSize() / 1024 / 1024);
                if (size == 0) {
                    size = random.nextInt(40) + 10;
                }
                // 已显示过的item不再重新生成人数和评分
                if (currentHolder.peopleText == null || currentHolder.peopleText.getTag() == null || !currentHolder.peopleText.getTag().equals(currentGame.getPackageName() + position)) {
                    long count = currentGame.getAppDowncount();
                    if (count <= 0) {
                        count = (long) (random.nextFloat() * 100000);
                    }
                    // Shows the count in units of ten thousand to one decimal; for example, 123456
                    // becomes "12.3". Locale.CHINA keeps '.' as the decimal separator.
                    String str = String.format(Locale.CHINA, "%.1f", count / 10000f);
                    currentHolder.peopleText.setText(String.format(context.getString(R.string.app_game_play_people_count), str));
                    float score = 0;
                    if (currentGame.getRating() != null) {
                        try {
                            score = Float.parseFloat(currentGame.getRating() + "");
                            // A rating above 5 is halved, so 8.6 becomes 4.3. It is then rounded
                            // to one decimal and parsed back. If the first parse fails, score
                            // stays 0 and the random fallback below applies.
                            if (score > 5) {
                                score = score / 2;
                            }
                            score = Float.parseFloat(String.format(Locale.CHINA, "%.1f", score));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (score == 0) {
                        try {
                            // nextFloat() is in [0,1), so the substitute score ranges from 4.0 to
                            // 5.0 after rounding.
                            score = Float.parseFloat(String.format(Locale.CHINA, "%.1f", random.nextFloat() + 4));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    currentHolder.scoreText.setText(score + "");
                    currentHolder.ratingBar.setStarMark(score);
                    currentHolder.ratingBar.setIsCanTouchChange(false);
                }

                currentHolder.nameText.setText(TextUtils.isEmpty(currentGame.getDisplayName()) ? currentGame.getAppName() : currentGame.getDisplayName());
                currentHolder.sizeText.setText(size + "MB");

                Glide.with(context)
                        .load(currentGame.getIconUrl())
                        .placeholder(R.drawable.app_icon_placeholder)
                        .into(currentHolder.icon);
                // 按钮绑定数据，显示打开或者下载进度
                int downPercent = DownloadPrefs.getDownloadCount(games.get(position).getPackageName(), -1);
                currentHolder.playButton.setTag(games.get(position).getPackageName());
                if (downPercent == -1) {
                    setButtonText(currentHolder.playButton, context.getResources().getString(R.string.open));
                } else if (downPercent < 100) {
                    setButtonText(currentHolder.playButton, downPercent + "%");
                } else {
                    setButtonText(currentHolder.playButton, context.getResources().getString(R.string.open));
                }
                currentHolder.playButton.setTag(currentGame.getPackageName());
                Game game = games.get(position);
                // The copy carries nextParam2, the 1-based row position and the game id; the same
                // copy feeds the click handlers and the show event.
                ResIdBean resClone = ResIdBean.Companion.copyOf(resIdBean).setParam2(nextParam2).setParamExtra(String.valueOf(position + 1)).setGameId(String.valueOf(game.getId()));
                // A -1 value also takes this branch. Before opening the detail, the click resets
                // the package's success counter, marks the click and records the package as
                // downloaded from detail. It then requests a rebind of this row.
                if (downPercent < 100) {
                    currentHolder.playButton.setOnClickListener(view -> {
                        try {
                            DownloadPrefs.resetCount(game.getPackageName() + "success");
                            if (downPercent == -1) {
                                // 重置 此app下载百分比
                                DownloadPrefs.resetDownloadCount(game.getPackageName());
                            }
                            DownloadPrefs.markDownInClick();
                            DownloadPrefs.setDownloadAppFromDetail(game.getPackageName());

                            ModulesMgr.INSTANCE.get(IGameDetailModule.class).gotoDetail(context, game.toTorteRioInfo(), resClone, null);
                            notifyItemRangeChanged(position, 1, currentHolder.playButton);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // The download is already complete, so the click only opens the detail page.
                    currentHolder.playButton.setOnClickListener(view -> {
                        ModulesMgr.INSTANCE.get(IGameDetailModule.class).gotoDetail(context, game.toTorteRioInfo(), resClone, null);
                    });
                }
                // 整个item跳到游戏详情
                currentHolder.itemLayout.setOnClickListener(view -> {
                    ModulesMgr.INSTANCE.get(IGameDetailModule.class).gotoDetail(context, game.toTorteRioInfo(), resClone, null);
                });
                currentHolder.peopleText.setTag(currentGame.getPackageName() + position);
                // Sent on every bind, so a row that scrolls back into view reports again.
                Analytics.kind(AnalyticsEvents.itemShowEvent()).put(ReportParams.buildParams(resClone)).send();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HOT_GAME_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_recommend_layout, parent, false);
            return new GameViewHolder(view);
        } else {
            // Any view type other than HOT_GAME_ITEM gets the footer layout.
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_layout, parent, false);
            return new LoadMoreViewHolder(view);
        }
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView2 icon;
        public TextView nameText;
        public TextView sizeText;
        public TextView peopleText;
        public TextView scoreText;
        public TextView playButton;
        public MyRatingBar ratingBar;
        public LinearLayout itemLayout;

        public GameViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.riv_game_icon);
            nameText = view.findViewById(R.id.tv_game_name);
            sizeText = view.findViewById(R.id.tv_game_size);
            peopleText = view.findViewById(R.id.tv_game_people);
            scoreText = view.findViewById(R.id.tv_game_start);
            playButton = view.findViewById(R.id.btn_goto_play);
            ratingBar = view.findViewById(R.id.starBar);
            itemLayout = view.findViewById(R.id.rl_item_layout);
        }

    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * On creation, the footer also publishes its views to the adapter's fields, hides the
         * loading layout and shows the notice text.
         */
        public LinearLayout loadMoreLayout;
        public TextView noticeView;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreLayout = view.findViewById(R.id.ll_load_more);
            noticeView = view.findViewById(R.id.tv_notice);
            HotRecommendAdapter.this.loadMoreLayout = loadMoreLayout;
            HotRecommendAdapter.this.loadMoreLayout.setVisibility(View.GONE);
            HotRecommendAdapter.this.noticeView = noticeView;
            HotRecommendAdapter.this.noticeView.setVisibility(View.VISIBLE);
        }
    }

    public final void setButtonText(TextView textView, String text) {
        textView.setText(text);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clears context; this adapter uses context for every inflate, string lookup and image
        // load.
        EventBus.getDefault().unregister(this);
        context = null;
    }

    /**
     * 接收安装包进度事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPkgProgressEvent pkg) {
        if (pkg == null) {
            return;
        }
        if (games.size() == 0) {
            return;
        }
        int index = app.core.game.category.route.GameListUtils.indexOfPackage(pkg.getPkgName(), games);

        // Events are ignored unless a package has been recorded by a play-button click.
        if (TextUtils.isEmpty(DownloadPrefs.getDownloadAppFromDetail())) {
            return;
        }

        // indexOfPackage can return an index outside the list, so it is range-checked before use.
        if (index < 0 || index >= games.size()) {
            return;
        }
        if (pkg.getPkgName().equals(games.get(index).getPackageName())) {
            DownloadPrefs.getDownloadCount(pkg.getPkgName(), 0);
            // Only rows bound at least once have a slot here. Only the two-argument
            // onBindViewHolder is overridden, so the payload is not read; the whole row is rebound
            // and reads the current percentage from DownloadPrefs.
            if (index < playButtons.size()) {
                notifyItemRangeChanged(index, 1, playButtons.get(index));
            }
        }
    }
}
