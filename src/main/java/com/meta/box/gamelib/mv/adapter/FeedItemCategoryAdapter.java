/*
 * Binds CollectBean items into category tiles, each with a name, an icon and a click action. The
 * icon comes from the item's icon URL, falls back to its image URL, or is replaced by one of two
 * fixed drawables for types 1 and 2. The click action depends on the tag. For the default tag with
 * type 0, a click sets a download preference flag, sends an analytics event and opens the category
 * detail screen through ICategoryModule. Every click goes through the CommExtKt click wrapper, not
 * a plain listener.
 */
package com.meta.box.gamelib.mv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.meta.analytics.Analytics;
import com.meta.box.gamelib.mv.bean.CollectBean;
import com.meta.common.ext.CommExtKt;
import com.meta.common.record.ResIdBean;
import com.meta.router.ModulesMgr;
import com.meta.router.interfaces.business.category.ICategoryModule;
import com.meta.router.interfaces.business.home.IHomeModule;
import com.meta.widget.recyclerview.MetaViewHolder;
import com.meta.widget.recyclerview.quick.MetaQuickAdapter;
import com.tools.growth.kybk5.R;

import java.util.List;

import kotlin.Unit;

import app.melvozo.event.DownloadPrefs;
import app.melvozo.event.HomeEvents;
import ui.fontsize.FontSizeAdapter;

@Keep
public class FeedItemCategoryAdapter extends MetaQuickAdapter<CollectBean, MetaViewHolder> implements LifecycleObserver {

    public FeedItemCategoryAdapter(Fragment fragment, int layoutResId, @Nullable List<CollectBean> data) {
        super(layoutResId, fragment, data);
    }

    /**
     * The returned listener does nothing unless type is 0, so type 1 and type 2 tiles that reach
     * the default case still get a listener, but it has no effect.
     */
    private View.OnClickListener getListener(String classify, String tag, int id, int index,int type) {
        return v -> {
            if(type==0){
                DownloadPrefs.INSTANCE.markFakeTagToCategory();

                Analytics.kind(HomeEvents.instance.getClickIndexEightSort())
                        .put("categoryClassify", classify)
                        .put("categoryTag", tag)
                        .put("sortDesc", id)
                        .send();
                ICategoryModule module = ModulesMgr.INSTANCE.get(ICategoryModule.class);
                // setParam1 makes the position 1-based, so a tile at adapter position 0 reports 1.
                ResIdBean resIdBean = ResIdBean.Companion.create().setCategoryID(3702).setParam1(index + 1);
                module.gotoCategoryDetail(getActivity(), classify, tag, resIdBean);
            }
        };
    }

    @Override
    public void convert(MetaViewHolder helper, @Nullable CollectBean item) {
        // A null item returns early, so a recycled holder keeps whatever it showed before.
        if (item == null) {
            return;
        }
        helper.setText(R.id.category_name, item.getClassify());
        IHomeModule iHomeModule = ModulesMgr.INSTANCE.get(IHomeModule.class);
        if (iHomeModule.getToggleAdapterDisplaySize()) {
            TextView textView = helper.itemView.findViewById(R.id.category_name);
            float letterSpacing = FontSizeAdapter.INSTANCE.getLetterSpacing(getContext());
            textView.setLetterSpacing(letterSpacing);
        }
        // Read once at bind time; the click lambdas below use this captured value.
        final int adapterPosition = helper.getAdapterPosition();
        String imageUrl = item.getIconUrl();
        // TextUtils.isEmpty is true for null as well as "", so both fall back to the image URL.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = item.getImageUrl();
        }
        //首页活动中心需要单独处理
        if(item.getType()==1){//有红点
            helper.setImageResource(R.id.category_image,R.drawable.ic_activity_center_with_red_dot);
            helper.setText(R.id.category_name,R.string.activity_center);
        }else if(item.getType()==2){
            helper.setImageResource(R.id.category_image,R.drawable.ic_activity_center_without_red_dot);
            helper.setText(R.id.category_name,R.string.activity_center);
        }else{
            glideWith().load(imageUrl).placeholder(R.drawable.app_icon_placeholder).error(R.drawable.app_icon_placeholder)
                    .into((ImageView) helper.getView(R.id.category_image));
        }
        // Stays null only for "preload_gray_data"; that case also leaves red_dot visibility
        // unchanged, unlike every other case.
        View.OnClickListener listener = null;
        // getTag() must not be null, because a switch on a null String throws
        // NullPointerException. "Gal", "More", "Ladder"/"爬榜赚钱" and "CPA" all hide the dot and pass
        // the bound position to recordSortEvent.
        switch (item.getTag()) {
            case "Gal":
                helper.setVisible(R.id.red_dot, false);
                listener = v -> recordSortEvent(adapterPosition);
                break;
            case "More":
                helper.setVisible(R.id.red_dot, false);
                listener = v -> recordSortEvent(adapterPosition);
                break;
            case "Ladder":
            case "爬榜赚钱":
                helper.setVisible(R.id.red_dot, false);
                listener = v -> recordSortEvent(adapterPosition);
                break;
            case "CPA":
                helper.setVisible(R.id.red_dot, false);
                listener = v -> recordSortEvent(adapterPosition);
                break;
            case "preload_gray_data":
                break;
            default:
                helper.setVisible(R.id.red_dot, false);
                listener = getListener(item.getClassify(), item.getTag(), item.getId(), adapterPosition,item.getType());
                break;
        }
        // The lambda below can capture only an effectively final variable, and listener is
        // reassigned in the switch, so it is copied here.
        View.OnClickListener finalListener = listener;
        // The wrapper takes a Kotlin function, so the Java lambda must return Unit.INSTANCE. A
        // null listener makes the click do nothing.
        CommExtKt.setOnAntiViolenceClickListener(helper.itemView, v -> {
            if(finalListener!=null){
                finalListener.onClick(v);
            }
            return Unit.INSTANCE;
        });
    }

    private void recordSortEvent(final int adapterPosition) {

    }
}
