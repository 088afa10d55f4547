/*
 * Shows a swipeable full-screen pager of image URLs passed in by ARouter, with a "current/total"
 * counter kept in step with the selected page. onCreate injects the routed extras first. It closes
 * at once if the list is null or empty, clamps the start index into range, and then wires the
 * adapter and its listeners. While an image is dragged, the adapter's scale callback fades the
 * root background. Tapping outside the photo, or the end of the scale animation, closes the screen
 * with a fade.
 */
package com.meta.gamedetail.mv

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.base.BaseKtActivity
import com.meta.common.utils.DisplayUtil
import com.meta.gamedetail.R
import com.meta.gamedetail.mv.adapter.ImageDetailAdapter
import kotlinx.android.synthetic.main.activity_image_detail.*
import com.alibaba.android.arouter.launcher.ARouter
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Route(name = "图片详情页", path = "/detail/image")
class ImageDetailActivity : BaseKtActivity() {
    @JvmField
    @Autowired(name = "images")
    var images: ArrayList<String>? = null

    @JvmField
    @Autowired(name = "curPosition")
    var curPosition = 0
    override fun layoutId() = R.layout.activity_image_detail
    override fun getActName() = "图片详情页面"

    private var adapter: ImageDetailAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before images and curPosition are read; otherwise they keep their defaults
        // (null and 0) and the screen finishes immediately.
        ARouter.getInstance().inject(this)
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        val imgs = images
        if (imgs.isNullOrEmpty()) {
            this.finish()
            return
        }
        // Clamp the start index into the list: with 5 images, 7 becomes 4 and -2 becomes 0.
        if (curPosition < 0) {
            curPosition = 0
        }
        if (curPosition > imgs.lastIndex) {
            curPosition = imgs.lastIndex
        }
        adapter = ImageDetailAdapter(images)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updatePageNumber(position)
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        viewPager.currentItem = curPosition
        // When curPosition is 0 the pager does not change page, so no selection callback fires;
        // the counter is set directly for that case.
        updatePageNumber(curPosition)

        adapter?.setOnScaleChangedListener(object : ImageDetailAdapter.OnScaleChangedListener {
            override fun onScaleChanged(scaleFactor: Float) {
                // 根据拖动距离调整背景透明度
                var alpha = abs(scaleFactor) / screenHeight
                alpha = 1F - if (alpha != 1F) alpha * 2 else alpha
                setAlpha(alpha)
            }
        })
        adapter?.setOnOutsidePhotoTapListener(object : ImageDetailAdapter.OnOutsidePhotoTapListener {
            override fun onOutsidePhotoTap() {
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        })

        adapter?.setOnEndScaleChangedListener(object : ImageDetailAdapter.OnEndScaleChangedListener {
            override fun onAnimationEnd() {
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }

        })

    }

    private val screenHeight: Int
        get() = DisplayUtil.getScreenHeight(this)

    fun setAlpha(alpha: Float) {
        // Clamps to 0..1 and maps to 0..255, so 0.5 becomes 127; mutate keeps the alpha change
        // from reaching other users of the same drawable state.
        val pro = min(1f, max(0f, alpha))
        val alp = (255 * pro).toInt()
        rootView.background.mutate().alpha = alp
    }

    fun updatePageNumber(position: Int) {
        // One-based page over total: position 2 of 5 images shows "3/5".
        tvPageNum.text = "${position + 1}/${images?.size ?: 0}"
    }
}
