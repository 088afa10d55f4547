/*
 * Shows a user's videos as grid cells with a cover, a like state and a formatted like count, and
 * opens PlayVideoActivity at the tapped video. The adapter keeps the list it was given. At bind
 * time it hands each holder the whole list, the position and videoCount. The holder caches its
 * child views once, and its click handler packs the list into the launch Intent.
 */
package com.meta.video.videofeed.users;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.video.R;
import com.meta.video.videofeed.PlayVideoActivity;
import com.meta.video.videofeed.pojo.VideoItemBean;
import com.meta.widget.img.MetaImageLoader;

import java.util.List;

import shared.lib.ui.text.util.EventBusHelper;

public class VideoUserSpaceAdapter extends RecyclerView.Adapter<VideoUserSpaceAdapter.VideoItemViewHolder> {
    public List<VideoItemBean> videos;
    /**
     * Only forwarded to the player screen; the item count comes from videos.size().
     */
    public int videoCount;

    public VideoUserSpaceAdapter(@NonNull List<VideoItemBean> videos, int videoCount) {
        this.videos = videos;
        this.videoCount = videoCount;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so changes to the passed list appear only after the adapter is
        // notified.
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemViewHolder holder, int position) {
        holder.bind(videos, position, videoCount);
    }

    @NonNull
    @Override
    public VideoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_user_space_item, parent, false);
        return new VideoItemViewHolder(view);
    }

    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public ImageView likeIcon;
        public TextView likeCountText;
        public View rightSpace;
        public ConstraintLayout rootContainer;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            // Looks up the child views once per holder, so bind() reuses them each time the holder
            // is recycled.
            coverImage = itemView.findViewById(R.id.iv_item_pic);
            likeIcon = itemView.findViewById(R.id.iv_like);
            likeCountText = itemView.findViewById(R.id.tv_like_nums);
            rightSpace = itemView.findViewById(R.id.view_space_right);
            rootContainer = itemView.findViewById(R.id.cl_root_container);
        }

        public void bind(List<VideoItemBean> videos, int position, int videoCount) {
            VideoItemBean bean = videos.get(position);
            MetaImageLoader.getInstance().loadImage(
                    coverImage.getContext(),
                    bean.getVideoCover(),
                    coverImage
            );
            // Both branches set an icon, so a recycled holder never keeps the previous item's like
            // state.
            if (bean.isLike()) {
                likeIcon.setImageResource(R.drawable.icon_video_user_space_liked);
            } else {
                likeIcon.setImageResource(R.drawable.icon_video_user_space_unliked);
            }
            likeCountText.setText(EventBusHelper.formatCount(bean.getLikeCount()));
            // Items in the first two of every three columns keep a right-hand gap
            if (position % 3 == 0 || position % 3 == 1) {
                // For example, positions 3 and 4 keep the gap, and position 5 hides it because 5 %
                // 3 is 2.
                rightSpace.setVisibility(View.VISIBLE);
            } else {
                rightSpace.setVisibility(View.GONE);
            }
            // Each bind replaces the old listener with a new one that captures this bind's bean
            // and position.
            rootContainer.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), PlayVideoActivity.class);
                intent.putExtra("personId", bean.getUid());
                intent.putExtra("isFollow", bean.isFollow());
                intent.putExtra("initPosition", position);
                intent.putExtra("videoCount", videoCount);
                // Sends every loaded video as an array together with initPosition, not just the
                // tapped item.
                intent.putExtra("videoItemBeans", videos.toArray(new VideoItemBean[0]));
                v.getContext().startActivity(intent);
            });
        }
    }
}
