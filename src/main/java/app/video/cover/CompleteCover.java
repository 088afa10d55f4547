/*
 * Video player cover shown at the end of playback, with a replay button and four share buttons.
 * Player events decide its visibility, and each change is mirrored in the shared group value
 * "complete_show" so that onResumeCover can show it again. The DataSource read from an event
 * bundle is what the share buttons pass to the ShareListener.
 */
package app.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.meta.base.video.R;

import videoplayer.cover.VideoPlayerBase;

public class CompleteCover extends VideoPlayerBase implements View.OnClickListener {

	public DataSource dataSource;
	public ShareListener shareListener;
	public Runnable replayAction;
	public TextView replayView;

	public CompleteCover(Context context) {
		super(context);
	}

	@Override
	public View createCoverView(Context context) {
		return View.inflate(context, R.layout.layout_complete_cover, null);
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		replayView = findViewById(R.id.tv_replay);
		// The share row is hidden only if no listener is set by the time the view is ready, so
		// setShareListener must be called before this for the row to stay visible.
		if(null == shareListener){
			findViewById(R.id.ll_share_platform).setVisibility(View.GONE);
		}
		findViewById(R.id.tv_feed_share_wechat).setOnClickListener(this);
		findViewById(R.id.tv_feed_wechet_moments).setOnClickListener(this);
		findViewById(R.id.tv_feed_qzone).setOnClickListener(this);
		findViewById(R.id.tv_feed_qq).setOnClickListener(this);

		replayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replays, hides this cover, and only then runs the optional extra action.
				requestReplay(null);
				setCompleteVisible(false);
				if(replayAction != null){
					replayAction.run();
				}
			}
		});
	}

	@Override
	public int getLayerLevel() {
		return computeLevel(20);
	}

	@Override
	public void onPlayerEvent(int eventCode, Bundle bundle) {
		switch (eventCode) {
			// Without a bundle the old DataSource is kept, but the cover is hidden either way.
			case -99001:
				if (bundle != null) {
					Log.d("wqq_complete", "set source 数据: "+bundle.toString());
					readDataSource(bundle);
				}
				setCompleteVisible(false);
				break;
			case -99016:
				setCompleteVisible(true);
				break;
			case -99015:
				setCompleteVisible(false);
				break;
			default:
				break;
		}
	}

	public final void readDataSource(Bundle bundle){
		// Gives null if the bundle has no entry under this key, and then the share buttons do
		// nothing.
		this.dataSource = (DataSource) bundle.getSerializable("serializable_data");
	}

	@Override
	public void onStopEvent(int eventCode, Bundle bundle) {
	}

	@Override
	public void onIgnoredEvent(int eventCode, Bundle bundle) {
	}

	public final void setCompleteVisible(boolean visible) {
		setCoverVisibility(visible ? View.VISIBLE : View.GONE);
		getGroupValue().putBoolean("complete_show", visible);
	}

	@Override
	public void hideCover() {
		super.hideCover();
		setCoverVisibility(View.GONE);
	}

	public void setShareListener(ShareListener shareListener){
		this.shareListener = shareListener;
	}

	public void setReplayAction(Runnable replayAction){
		this.replayAction = replayAction;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until both a listener and a data source exist.
		if(shareListener != null && dataSource != null){
			if(R.id.tv_feed_qzone == v.getId()){
				shareListener.shareToQzone(dataSource);
			}else if(R.id.tv_feed_qq == v.getId()){
				shareListener.shareToQq(dataSource);
			}else if(R.id.tv_feed_wechet_moments == v.getId()){
				shareListener.shareToMoments(dataSource);
			}else if(R.id.tv_feed_share_wechat == v.getId()){
				shareListener.shareToWechat(dataSource);
			}
		}

	}

	@Override
	public void onResumeCover() {
		super.onResumeCover();
		// Reads the flag written by setCompleteVisible, so a cover that was showing before the
		// resume appears again.
		if (getGroupValue().getBoolean("complete_show")) {
			setCompleteVisible(true);
		}
	}

}
