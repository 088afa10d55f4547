/*
 * Binds CoverVideoItem entries into a fragment-backed list. For each item, convert first sizes the
 * row from the screen width and then loads the cover image with a placeholder. The screen width is
 * read once when the adapter is built, so it does not follow later width changes.
 */
package app.gamedetail.module.ui.cover

import androidx.fragment.app.Fragment
import app.gamedetail.ui.adapter.binder.BaseFragmentAdapter
import com.meta.common.base.LibApp
import com.meta.common.utils.DisplayUtil
import com.meta.gamedetail.R
import com.meta.widget.img.MetaImageView
import com.meta.widget.recyclerview.MetaViewHolder

class CoverVideoAdapter(fragment: Fragment) : BaseFragmentAdapter<CoverVideoItem>(fragment) {

    private val screenWidth = DisplayUtil.getScreenWidth(LibApp.getContext())

    override fun getLayoutId(): Int = R.layout.item_game_detail_cover_video

    // 长边取屏宽的 2/3，短边取长边的 0.6
    private fun updateCoverSize(holder: MetaViewHolder, item: CoverVideoItem) {
        val lp = holder.itemView.layoutParams
        // If the item view has no layout params yet, its size is left alone.
        if (lp != null) {
            val currentHeight: Int
            val currentWidth: Int

            // With screenWidth 1080, a wide item gets width 720 and height 432; a tall one gets
            // height 720 and width 432.
            if (item.isWide()) {
                currentWidth = (screenWidth * (2.0f / 3.0f)).toInt()
                currentHeight = (currentWidth * 0.6f).toInt()
            } else {
                currentHeight = (screenWidth * (2.0f / 3.0f)).toInt()
                currentWidth = (currentHeight * 0.6f).toInt()
            }
            // Layout params are reassigned only when the size differs, so rebinding a recycled
            // holder of the same shape does not request a new layout.
            if (currentWidth != lp.width || currentHeight != lp.height) {
                lp.width = currentWidth
                lp.height = currentHeight
                holder.itemView.layoutParams = lp
            }
        }
    }

    override fun convert(
        holder: MetaViewHolder,
        item: CoverVideoItem,
    ) {
        // The row is sized before the image load starts, so the image goes into a view that
        // already has its final bounds.
        updateCoverSize(holder, item);
        holder.getView<MetaImageView>(R.id.item_detail_image_view).setImageUrl(
            item.getCoverUrl(),
            R.drawable.game_detail_cover_img_placeholder
        );
    }
}
