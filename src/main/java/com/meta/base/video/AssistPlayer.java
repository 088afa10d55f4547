package com.meta.base.video;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.meta.base.video.cover.ControllerCover;
import com.meta.base.video.cover.MyRecordControllerCover;
import com.meta.common.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import shared.common.media.video.RelationAssist;
import app.video.VideoInitializer;
import app.video.cover.CompleteCover;
import app.video.cover.LoadingCover;
import app.video.cover.ShareListener;
import app.video.cover.VideoPlayerView;
import app.video.preload.PreloadController;
import shared.common.storage.prefs.PlayerPrefs;
import shared.player.core.base.assist.EventBusHelper;
import shared.player.core.base.assist.EventSource;
import shared.player.core.base.event.BundleResultListener;
import shared.player.core.base.event.StateListener;
import shared.player.core.base.log.PlayerFlags;
import shared.player.core.base.receiver.AdStrategyHolder;
import shared.player.core.base.receiver.CoverManager;
import shared.player.core.base.receiver.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AssistPlayer implements LifecycleObserver {
    public static HashMap<String, AssistPlayer> instances = new HashMap<>();
    public boolean encryptSource = false;
    public boolean showLoadingCover = true;
    public boolean showController = true;
    public boolean recordMode = false;
    public boolean showCompleteCover = true;
    public boolean loadingCoverMode = false;
    public boolean controllerOption = false;
    public boolean mute = false;
    public boolean gestureLocked = false;
    public boolean autoPlay = true;
    public boolean keepPosition;
    public long startPosition;
    public boolean savedMute;
    public EventBusHelper assistHandler = new EventBusHelper() {
        @Override
        public void handleEvent(EventSource eventSource, int code, Bundle bundle) {
            super.handleEvent(eventSource, code, bundle);
            switch(code) {
                case -100:
                    Log.d("jdoe", "onAssistHandle: 返回");
                    break;
                case -111:
                    AssistPlayer.this.resetPlayer();
            }

        }
    };
    public CompleteCover completeCover;
    public ViewGroup container;
    public ViewGroup savedContainer;
    public String assistName;
    public Context context;
    // Device models that get special autoStart handling on Huawei Android 10
    public HashSet<String> problemModels = new HashSet<String>() {
        {
            this.add("SEA-AL10");
            this.add("HMA-AL00");
        }
    };
    public BundleResultListener eventCallback;
    public BundleResultListener innerCallback = new BundleResultListener() {
        @Override
        public void onResult(int eventCode, Bundle bundle) {
            AssistPlayer.this.dispatchCallbackEvent(eventCode, bundle);
        }
    };
    public List<StateListener> stateListeners;
    public StateListener innerStateListener = new StateListener() {
        @Override
        public void onStateEvent(int code, Bundle bundle) {
            AssistPlayer.this.dispatchStateEvent(code, bundle);
        }
    };
    public List<AdStrategyHolder> eventListeners;
    public AdStrategyHolder innerListener = new AdStrategyHolder() {
        @Override
        public void onEvent(int code, Bundle bundle) {
            AssistPlayer.this.dispatchListenerEvent(code, bundle);
        }
    };
    public VideoPlayerView controllerCover;
    public RelationAssist videoPlayer;
    public DataSource dataSource;

    public AssistPlayer(String name) {
        this.assistName = name;
    }

    /** The player that the home feed's video rows share. */
    public static final String HOME_KEY = "home_key";

    /** The player that the video feed's rows share. */
    public static final String FEED_KEY = "feed_key";

    /** The player of the game detail screen's video. */
    public static final String DETAIL_KEY = "detail_key";

    /** The player of the publish screen's video preview. */
    public static final String PUBLISH_KEY = "publish_key";

    public static AssistPlayer get(String assistName) {
        return getInstance(assistName);
    }

    public static AssistPlayer getInstance(String assistName) {
        AssistPlayer player = instances.get(assistName);
        if (player == null) {
            synchronized(AssistPlayer.class) {
                player = instances.get(assistName);
                if (player == null) {
                    player = new AssistPlayer(assistName);
                    instances.put(assistName, player);
                }
            }
        }

        return player;
    }

    public AssistPlayer attach(Context context, LifecycleOwner owner) {
        if (this.videoPlayer != null) {
            return this;
        } else {
            this.context = context.getApplicationContext();
            VideoInitializer.INSTANCE.init(this.context);
            this.videoPlayer = new RelationAssist(this.context);
            this.videoPlayer.setEventHelper(this.assistHandler);
            this.stateListeners = new ArrayList<>();
            this.eventListeners = new ArrayList<>();
            owner.getLifecycle().addObserver(this);
            PreloadController.INSTANCE.start(this.context);
            CoverManager coverManager = new CoverManager(null);
            if (this.showLoadingCover) {
                coverManager.addCover("loading_cover", new LoadingCover(this.context, this.loadingCoverMode));
            }

            if (this.showController) {
                this.initController();
                coverManager.addCover("controller_cover", this.controllerCover);
            }

            if (this.showCompleteCover) {
                this.initCompleteCover();
                coverManager.addCover("complete_cover", this.completeCover);
            }

            this.setCoverManager(coverManager);
            this.setVolume(this.getSavedProgress());
            return this;
        }
    }

    public void initController() {
        if (this.recordMode) {
            this.controllerCover = new MyRecordControllerCover(this.context);
        } else {
            this.controllerCover = new ControllerCover(this.context);
        }

        this.controllerCover.setMuted(this.controllerOption);
        this.controllerCover.setLooping(this.mute);
        this.controllerCover.setProxyEnabled(!this.gestureLocked);
        this.updateControllerEnd(this.getSavedProgress());
        this.controllerCover.setOnStateChanged(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                int progress = aBoolean ? 0 : 100;
                AssistPlayer.this.setVolume(progress);
                AssistPlayer.this.saveProgress(progress);
                AssistPlayer.this.dispatchCallbackEvent(aBoolean ? -99053 : -99054, null);
                return Unit.INSTANCE;
            }
        });
        this.controllerCover.setOnCompletion(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AssistPlayer.this.dispatchCallbackEvent(-99055, null);
                return Unit.INSTANCE;
            }
        });
        this.controllerCover.setOnPrepared(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AssistPlayer.this.dispatchCallbackEvent(-99056, null);
                return Unit.INSTANCE;
            }
        });
        this.controllerCover.setOnError(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AssistPlayer.this.dispatchCallbackEvent(-99057, null);
                return Unit.INSTANCE;
            }
        });
        this.controllerCover.setOnRelease(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AssistPlayer.this.enterFullScreen(AssistPlayer.this.context, AssistPlayer.this.keepPosition);
                AssistPlayer.this.dispatchCallbackEvent(-99058, null);
                return Unit.INSTANCE;
            }
        });
        this.controllerCover.setOnBuffering(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AssistPlayer.this.dispatchCallbackEvent(-99059, null);
                return Unit.INSTANCE;
            }
        });
        this.controllerCover.setOnFullScreenChanged(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                AssistPlayer.this.dispatchCallbackEvent(aBoolean ? -99061 : -99062, null);
                return Unit.INSTANCE;
            }
        });
    }

    public void initCompleteCover() {
        this.completeCover = new CompleteCover(this.context);
        this.completeCover.setReplayAction(new Runnable() {
            @Override
            public void run() {
                AssistPlayer.this.dispatchCallbackEvent(-99060, null);
            }
        });
    }

    public AssistPlayer setEncryptSource(boolean isProxy) {
        this.encryptSource = isProxy;
        return this;
    }

    public AssistPlayer setControllerOption(boolean en) {
        this.controllerOption = en;
        return this;
    }

    public boolean isPlaying() {
        return this.videoPlayer == null ? false : this.videoPlayer.isPlaying();
    }

    public boolean isInPlaybackState() {
        int state = this.getPlaybackState();
        PlayerFlags.log("AssistPlayer", "isInPlaybackState : state = " + state);
        return state != -2 && state != -1 && state != 0 && state != 1 && state != 5;
    }

    public int getPlaybackState() {
        return this.videoPlayer == null ? -2 : this.videoPlayer.getPlaybackState();
    }

    public AssistPlayer setLoadingCoverMode(boolean loadingCoverMode) {
        this.loadingCoverMode = loadingCoverMode;
        return this;
    }

    public void stopPlayback() {
        if (this.videoPlayer != null) {
            this.videoPlayer.stop();
        }
    }

    public void startPlayback() {
        if (this.videoPlayer != null) {
            this.videoPlayer.start();
        }
    }

    public void resetPlayer() {
        if (this.videoPlayer != null) {
            this.videoPlayer.reset();
        }
    }

    public AssistPlayer setProgress(int progress) {
        if (this.videoPlayer == null) {
            return this;
        } else {
            this.saveProgress(progress);
            this.updateControllerEnd(progress);
            this.setVolume(progress);
            return this;
        }
    }

    public void restorePlayer() {
        if (this.autoPlay) {
            this.setMute(this.savedMute);
            try {
                this.play(this.savedContainer);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (this.videoPlayer == null) {
            return;
        }

        this.eventCallback = null;
        this.stateListeners.clear();
        this.eventListeners.clear();
        this.videoPlayer.release();
        VideoInitializer.INSTANCE.setProxyEnabled(true);
        Iterator<String> iter = instances.keySet().iterator();

        while(iter.hasNext()) {
            String key = iter.next();
            if (Objects.equals(instances.get(key), this)) {
                instances.remove(key);
                break;
            }
        }

        if (instances.isEmpty()) {
            PreloadController.INSTANCE.stop();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (this.videoPlayer != null) {
            this.videoPlayer.pause();
        }
    }

    public void play(ViewGroup container) {
        this.play(container, this.dataSource);
    }

    public void play(ViewGroup container, DataSource source) {
        this.play(container, source, false);
    }

    public boolean play(final ViewGroup container, DataSource source, boolean autoStart) {
        return this.play(container, source, autoStart, 0L, false);
    }

    public boolean play(final ViewGroup container, DataSource source, boolean autoStart, long start, boolean keepPosition) {
        this.keepPosition = keepPosition;
        this.startPosition = start;
        if (source != null && container != null) {
            if (this.videoPlayer == null) {
                return false;
            } else {
                boolean sameContainer = this.videoPlayer.getPlayerView().getParent() == container;
                boolean sameSource = this.dataSource != null && TextUtils.equals(this.dataSource.getData(), source.getData());
                if (sameContainer && sameSource && this.isPlaying()) {
                    return false;
                } else {
                    if (!sameSource) {
                        this.dataSource = source;
                    }

                    this.bindPlayerListeners();
                    Subscribe coverManager = this.getCoverManager();
                    if (coverManager != null) {
                        coverManager.getConfig().put("complete_show", false);
                    }

                    this.videoPlayer.attachToContainer(container);
                    this.container = container;
                    // Encrypted sources are played through the local proxy url
                    if (this.encryptSource) {
                        this.videoPlayer.setDataSource(new DataSource(PreloadController.INSTANCE.getProxyUrl(source.getData())));
                    } else {
                        this.videoPlayer.setDataSource(source);
                    }

                    if (coverManager != null && coverManager.getConfig().isEnabled("error_show")) {
                        return true;
                    } else {
                        // On Huawei Android 10, autoStart depends on the device model
                        if ("huawei".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            String model = DeviceUtil.getPhoneModel();
                            autoStart = this.problemModels.contains(model);
                            Log.d("comm_video", model + autoStart);
                        }

                        this.videoPlayer.prepare(autoStart);
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
    }

    public void setSpeed(int speed) {
        if (this.videoPlayer != null) {
            this.videoPlayer.setSpeed(speed);
        }
    }

    public void seekTo(int progress) {
        if (this.videoPlayer != null) {
            this.videoPlayer.seekTo(progress);
        }
    }

    public AssistPlayer setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
        return this;
    }

    public AssistPlayer setCompleteListener(ShareListener shareListener) {
        if (this.completeCover == null) {
            return this;
        } else {
            this.completeCover.setShareListener(shareListener);
            return this;
        }
    }

    public AssistPlayer setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public AssistPlayer setEventCallback(BundleResultListener callback) {
        this.eventCallback = callback;
        return this;
    }

    public AssistPlayer setShowController(boolean showController) {
        this.showController = showController;
        return this;
    }

    public AssistPlayer setShowCompleteCover(boolean showCompleteCover) {
        this.showCompleteCover = showCompleteCover;
        return this;
    }

    public AssistPlayer setMute(boolean mute) {
        this.mute = mute;
        if (this.controllerCover != null) {
            this.controllerCover.setLooping(mute);
            this.controllerCover.onReady();
        }

        return this;
    }

    public AssistPlayer setGestureLocked(boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
        return this;
    }

    public AssistPlayer setAspectRatio(AspectRatio ratio) {
        if (this.videoPlayer == null) {
            return this;
        } else {
            this.videoPlayer.setAspectRatio(ratio);
            return this;
        }
    }

    /** Width of the render view in its container; -1 fills the container. */
    public AssistPlayer setRenderWidth(int width) {
        if (this.videoPlayer != null) {
            this.videoPlayer.getPlayerView().setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return this;
    }

    public void preloadSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PreloadController.INSTANCE.preload(url);
    }

    public int getDuration() {
        return this.videoPlayer == null ? 0 : this.videoPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return this.videoPlayer == null ? 0 : this.videoPlayer.getCurrentPosition();
    }

    public int getPlayerType() {
        return 2;
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    public final AssistPlayer setVolume(int progress) {
        if (this.videoPlayer == null) {
            return this;
        } else {
            float volume = progress / 100.0F;
            this.videoPlayer.setVolume(volume, volume);
            return this;
        }
    }

    public void saveProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        PlayerPrefs.INSTANCE.putInt("_" + this.assistName, progress);
    }

    public int getSavedProgress() {
        int progress = PlayerPrefs.INSTANCE.getInt("_" + this.assistName, 100);
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        return progress;
    }

    public final AssistPlayer updateControllerEnd(int progress) {
        if (this.controllerCover == null) {
            return this;
        } else {
            this.controllerCover.onPlayingChanged(progress <= 0);
            return this;
        }
    }

    public final void dispatchCallbackEvent(int code, Bundle bundle) {
        if (this.eventCallback != null) {
            this.eventCallback.onResult(code, bundle);
        }

    }

    public final void dispatchStateEvent(int code, Bundle bundle) {
        Iterator<StateListener> iterator = this.stateListeners.iterator();

        while(iterator.hasNext()) {
            StateListener stateListener = iterator.next();
            stateListener.onStateEvent(code, bundle);
        }

    }

    public final void dispatchListenerEvent(int code, Bundle bundle) {
        Iterator<AdStrategyHolder> iterator = this.eventListeners.iterator();

        while(iterator.hasNext()) {
            AdStrategyHolder eventListener = iterator.next();
            eventListener.onEvent(code, bundle);
        }

    }

    public final void bindPlayerListeners() {
        if (this.videoPlayer == null) {
            return;
        }

        this.videoPlayer.setCallback(this.innerCallback);
        this.videoPlayer.setStateListener(this.innerStateListener);
        this.videoPlayer.setListener(this.innerListener);
    }

    public Subscribe getCoverManager() {
        return this.videoPlayer.getSubscribe();
    }

    public void setCoverManager(Subscribe converManager) {
        if (this.videoPlayer == null) {
            return;
        }

        this.videoPlayer.setCoverManager(converManager);
    }

    public void enterFullScreen(Context context, boolean currentOrientation) {
        this.savedContainer = this.container;
        this.savedMute = this.mute;
        this.setMute(false);
        ARouter.getInstance().build("/player/fullscreen").withString("key_player_assist_name", this.assistName).withBoolean("key_player_orientation", currentOrientation).navigation(context);
    }
}
