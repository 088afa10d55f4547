/*
 * Shows games with an icon and a circular download progress ring, and forwards taps to an external
 * listener. The constructor registers the adapter with EventBus and with the fragment's lifecycle,
 * and ON_DESTROY unregisters it, so a new instance must be built for each fragment. On the main
 * thread, package progress events find the first row with the same package name and notify it with
 * a payload. The payload overload of convert then refreshes only the ring. A full bind also loads
 * the icon, sets the click handler and sends a position analytics event.
 */
package com.meta.box.gamelib.mv.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meta.analytics.Analytics;
import com.meta.box.gamelib.mv.view.CircleProgressView;
import com.meta.common.record.ResIdBean;
import com.meta.pojos.AppInfo;
import com.meta.pojos.TorteRioInfo;
import com.meta.router.ModulesMgr;
import com.meta.router.event.OnPkgProgressEvent;
import com.meta.router.interfaces.business.download.IDownloadModule;
import com.meta.widget.recyclerview.MetaViewHolder;
import com.meta.widget.recyclerview.quick.MetaQuickAdapter;
import com.tools.growth.kybk5.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import core.common.analytics.events.AnalyticsEvents;
import app.report.params.ReportParams;

public class FeedItemUsedAdapter extends MetaQuickAdapter<TorteRioInfo, MetaViewHolder> implements LifecycleObserver {

    /**
     * Stays null until set; taps are ignored while it is null.
     */
    public ItemClickListener clickListener;

    public FeedItemUsedAdapter(Fragment fragment, int layoutResId, List<TorteRioInfo> data) {
        super(layoutResId, fragment, data);
        // EventBus.register throws if the class declares no @Subscribe method; onEvent meets that
        // need.
        EventBus.getDefault().register(this);
        fragment.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, where notifyItemChanged must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPkgProgressEvent event) {
        OnPkgProgressEvent.DownloadStatus status = event.getStatus();
        // Events with any other status are ignored.
        if (status == OnPkgProgressEvent.DownloadStatus.SUCCESS || status == OnPkgProgressEvent.DownloadStatus.LOADING || status == OnPkgProgressEvent.DownloadStatus.FAILURE) {
            List<TorteRioInfo> list = getData();
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    AppInfo appInfo = list.get(i);
                    // Only the first matching row is refreshed, because the method returns there;
                    // a later row with the same package name keeps its old progress.
                    if (null != appInfo && event.getPkgName().equals(appInfo.packageName)) {
                        // The non-null payload marks this as a partial update, so the
                        // progress-only overload of convert can handle it.
                        notifyItemChanged(i, "");
                        return;
                    }
                }
            }
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(TorteRioInfo appInfo);
    }

    @Override
    public void convert(MetaViewHolder helper, TorteRioInfo item) {
        if (item == null) {
            return;
        }

        CircleProgressView circleProgressView = helper.getView(R.id.circle_progress);
        glideWith().load(item.iconUrl).error(R.drawable.app_icon_placeholder).placeholder(R.drawable.app_icon_placeholder)
                .into((ImageView) helper.getView(R.id.item_app_icon));
        // The position is read when the tap happens, not at bind time; getAdapterPosition returns
        // -1 (NO_POSITION) while the holder is not bound to a position.
        helper.setItemClickListener(view -> {
            if (clickListener != null) {
                item.setPosition(helper.getAdapterPosition());
                clickListener.onItemClick(item);
            }
        });

        circleProgressView.setProgress(ModulesMgr.INSTANCE.get(IDownloadModule.class).getDownloadInt(item.packageName));
        //Last use Game Position Analystic
        if (!TextUtils.isEmpty(item.packageName)) {
            ResIdBean resIdBean = ResIdBean.Companion.create().setCategoryID(3601).setParam1(helper.getAdapterPosition() + 1).setGameId(String.valueOf(item.getGid()));
            Analytics.kind(AnalyticsEvents.instance.getUsedEvent()).put(ReportParams.instance.buildParams(resIdBean)).send();
        }
    }

    @Override
    public void convert(MetaViewHolder helper, TorteRioInfo item, List<?> payloads) {
        // super runs before the null check, so it also receives null items.
        super.convert(helper, item, payloads);
        if (item == null) {
            return;
        }
        CircleProgressView circleProgressView = helper.getView(R.id.circle_progress);
        IDownloadModule iDownloadModule = ModulesMgr.INSTANCE.get(IDownloadModule.class);
        // Uses the same progress lookup as the full bind, but skips the icon, the click handler
        // and analytics.
        circleProgressView.setProgress(iDownloadModule.getDownloadInt(item.packageName));

    }
}
