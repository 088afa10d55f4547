/*
 * Adapter for a feed image list, with the layout chosen by list size. A single image is sized by
 * its aspect ratio, taken from the bean's width and height or, when those are missing, from the
 * decoded bitmap, and is then loaded into the MetaImageView. With several images, each cell is a
 * square one third of the screen width less 32dp. Every click passes the whole list and the tapped
 * position to the constructor callback.
 */
package com.meta.community.main.adapter

import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.meta.common.utils.DisplayUtil
import com.meta.community.R
import com.meta.community.bean.ArticleContentBeanNew.ImgBean
import com.meta.widget.img.MetaImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/***
 * @description:  帖子-图片列表
 **/
class FeedImageAdapter(
    val activity: FragmentActivity?,
    private val dataList: MutableList<ImgBean>,
    private val itemCallback: (MutableList<ImgBean>, Int) -> Unit
) : RecyclerView.Adapter<FeedImageHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedImageHolder {
        return FeedImageHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.item_community_image, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: FeedImageHolder,
        position: Int
    ) {

        // The branch depends on list size, not position, so every cell in one list uses the same
        // layout.
        if (dataList.size == 1) {
            val bean = dataList[position]
            // Missing dimensions become -1, which sends this bind down the bitmap-measuring path.
            val width = bean.width?.toInt() ?: -1
            val height = bean.height?.toInt() ?: -1
            //如果接口返回宽高，则按照宽高显示图片
            if (width > 0 && height > 0) {
                sizeHolderImage(holder, width, height)
                loadImage(bean, holder.image_view)
            } else {
                // Glide decodes the bitmap only to learn its real size. The image is then loaded
                // again through loadImage with the placeholder.
                Glide.with(activity!!).asBitmap().load(bean.url).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        sizeHolderImage(holder, resource.width, resource.height)
                        loadImage(bean, holder.image_view)
                    }
                })
            }
            holder.view.setOnClickListener {
                itemCallback.invoke(dataList, position)
            }
        } else {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getRealMetrics(dm)
            val bean = dataList[position]
            // The cast requires image_view to sit inside a LinearLayout in item_community_image;
            // any other parent throws ClassCastException.
            val layoutParams = holder.image_view.layoutParams as LinearLayout.LayoutParams
            // If dip2px(32F) returns 96 on a screen 1080px wide, each side is (1080 - 96) / 3 =
            // 328px, using integer division.
            layoutParams.height = (dm.widthPixels - DisplayUtil.dip2px(32F)) / 3
            layoutParams.width = ((dm.widthPixels - DisplayUtil.dip2px(32F)) / 3)
            holder.image_view.layoutParams = layoutParams
            loadImage(bean, holder.image_view)
            holder.view.setOnClickListener {
                itemCallback.invoke(dataList, position)
            }
        }


    }

    private fun sizeHolderImage(
        holder: FeedImageHolder,
        width: Int,
        height: Int
    ) {
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getRealMetrics(dm)
        // The ratio is width over height, so values below 1 are portrait. Height is always above 0
        // here: the bean path checks it, and the bitmap path uses decoded sizes.
        val aspectRatio = width / height.toFloat()
        val imageWidth =
            dm.widthPixels - DisplayUtil.dip2px(32F)       //图片宽度：屏幕宽度 - dp2px(32)
        val layoutParams = holder.image_view.layoutParams
        // Tall images get a fixed 1:2 box whatever their exact ratio. For example, with imageWidth
        // 984 the box is 492 wide and 984 high.
        if (aspectRatio <= 0.5) {                          //2 : 1 以上
            layoutParams.width = imageWidth / 2
            layoutParams.height = imageWidth
        } else if (aspectRatio > 0.5 && aspectRatio < 2) { //1:2 ~ 2:1
            // With imageWidth 984, a 4:3 image (ratio 1.333) gets width 656 and height 656 / 1.333
            // = 492.
            layoutParams.width = (imageWidth / 1.5).toInt()
            layoutParams.height = (layoutParams.width / aspectRatio).toInt()
        } else {                                                  //1 : 2 以下
            // Ratio 2 or more uses the full content width with height from the ratio. For example,
            // 984 wide at 3:1 gives a height of 328.
            layoutParams.width = imageWidth
            layoutParams.height = (layoutParams.width / aspectRatio).toInt()
        }
        holder.image_view.layoutParams = layoutParams
    }

    private fun loadImage(bean: ImgBean, imageView: MetaImageView) {
        val placeHolderResId = R.drawable.community_placeholder
        imageView.load(bean.url, placeHolderResId, placeHolderResId)
    }
}
