/*
 * FeedImageAdapter is a ViewPager adapter that builds an ImageView for each picture when the pager
 * asks for it. It loads the picture's url through the RequestManager it is given, and removes the
 * view when the pager drops it.
 */
package com.meta.feed.helper

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.RequestManager
import com.meta.feed.bean.FeedRecommendItemResponse.ImageData

object ItemFeedImageHelper {

    /** A page per picture of an image post. */
    class FeedImageAdapter(private val images: List<ImageData>, private val loader: RequestManager) : PagerAdapter() {

        override fun getCount() = images.size

        /**
         * instantiateItem returns the view itself as the page key, so checking identity is enough
         * here.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            loader.load(images[position].url).into(image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
