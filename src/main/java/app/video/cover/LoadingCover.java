/*
 * Spinner cover that follows player events: some event codes show it and others hide it. A
 * data-source event shows it only if nothing else happens within one second. All timing runs on a
 * main-thread handler, and every event first clears its pending posts, so a later show or hide
 * cancels the delayed show. suppressLoading blocks both that delayed show and the refresh on
 * resume.
 */
package app.video.cover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.meta.base.video.R;

import videoplayer.cover.PlayerStateProvider;
import videoplayer.cover.VideoPlayerBase;

public class LoadingCover extends VideoPlayerBase {

	public Handler handler = new Handler(Looper.getMainLooper());

	//为true时，数据源初始化后的延时显示和恢复时的刷新都不显示加载
	public boolean suppressLoading = false;


	public LoadingCover(Context context, boolean suppressLoading) {
		super(context);
		this.suppressLoading = suppressLoading;
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		//修改加载进度条颜色
		((ProgressBar)findViewById(R.id.cover_player_loading_view_loading))
				.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FF5000"), PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void onPlayerEvent(int eventCode, Bundle bundle) {
		switch (eventCode) {
			case -99050:
			case -99013:
			case -99010:
				Log.d("wqq_loading", "onPlayerEvent show loading ");
				handler.removeCallbacksAndMessages(null);
				showLoading(true);
				break;
			case -99015:
			case -99014:
			case -99011:
			case -99007:
			case -99052:
				handler.removeCallbacksAndMessages(null);
				showLoading(false);
				break;
			case -99001:
				Log.d("wqq_loading", "onPlayerEvent show loading init source....: ");
				handler.removeCallbacksAndMessages(null);
				// If a hide event arrives within 1000 ms, it removes this post and the spinner
				// never appears.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.d("wqq_loading", "onPlayerEvent 视频耗时长~");
						if(!suppressLoading) {
							showLoading(true);
						}
					}
				}, 1000);
				break;
		}
	}

	@Override
	public void onIgnoredEvent(int code, Bundle bundle) {
	}

	@Override
	public void onStopEvent(int code, Bundle bundle) {
		// Drops any delayed show so the spinner cannot come back after a stop.
		handler.removeCallbacksAndMessages(null);
		showLoading(false);
	}

	public final void showLoading(boolean show) {
		setCoverVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public View createCoverView(Context context) {
		return View.inflate(context, R.layout.layout_loading_cover, null);
	}

	@Override
	public void onResumeCover() {
		super.onResumeCover();
		if(!suppressLoading) {
			refreshLoading();
		}
	}

	public final void refreshLoading() {
		PlayerStateProvider player = getPlayerStateProvider();
		// With no provider, or in an excluded state, nothing changes; otherwise visibility simply
		// follows isBuffering.
		if (player != null && isActiveState(player)) {
			showLoading(player.isBuffering());
		}
	}

	public final boolean isActiveState(PlayerStateProvider player) {
		int state = player.getState();
		// States -2, -1, 0, 1 and 5 count as inactive; for example, state 3 passes and state 5
		// does not.
		return state != -2 &&
				state != -1 &&
				state != 0 &&
				state != 1 &&
				state != 5;
	}

	@Override
	public int getLayerLevel() {
		return computeLevel(1);
	}

}
