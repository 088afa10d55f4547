/*
 * Each view of the activity_community_home_page layout is a property of the Activity whose getter
 * calls findViewById on every read. The properties Kotlin Android Extensions generates keep found
 * views in a per-Activity cache; this stub has no cache, so it searches the view tree again on
 * every access.
 */
package kotlinx.android.synthetic.main.activity_community_home_page

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.meta.community.R
import com.meta.community.view.LikeLiveView
import com.meta.widget.LoadingStateView
import com.meta.widget.img.MetaImageView

/*
 * Stands for what the Kotlin Android Extensions compiler plugin generates for layout
 * activity_community_home_page: each view of the layout as a property of the Activity that shows it.
 */

val Activity.apl_comm_home_page: AppBarLayout get() = findViewById(R.id.apl_comm_home_page)
val Activity.ctl_comm_home_page: CollapsingToolbarLayout get() = findViewById(R.id.ctl_comm_home_page)
val Activity.fake_status_bar_home_page: View get() = findViewById(R.id.fake_status_bar_home_page)
val Activity.fl_label_show_comm_home_page: LinearLayout get() = findViewById(R.id.fl_label_show_comm_home_page)
val Activity.img_user_home_report_close: View get() = findViewById(R.id.img_user_home_report_close)
val Activity.img_user_home_report_expand: View get() = findViewById(R.id.img_user_home_report_expand)
val Activity.iv_comm_home_page_slide_user: MetaImageView get() = findViewById(R.id.iv_comm_home_page_slide_user)
val Activity.iv_comm_home_page_user_icon: MetaImageView get() = findViewById(R.id.iv_comm_home_page_user_icon)
val Activity.iv_cover_comm_home_page: ImageView get() = findViewById(R.id.iv_cover_comm_home_page)
val Activity.iv_home_page_bar: ImageView get() = findViewById(R.id.iv_home_page_bar)
val Activity.iv_slide_back_black: View get() = findViewById(R.id.iv_slide_back_black)
val Activity.live_view: LikeLiveView get() = findViewById(R.id.live_view)
val Activity.ll_comm_home_page_slide_back: View get() = findViewById(R.id.ll_comm_home_page_slide_back)
val Activity.ll_comm_home_page_slide_back_black: View get() = findViewById(R.id.ll_comm_home_page_slide_back_black)
val Activity.ll_comm_home_page_top_edit: View get() = findViewById(R.id.ll_comm_home_page_top_edit)
val Activity.ll_element_follow: View get() = findViewById(R.id.ll_element_follow)
val Activity.ll_element_follower: View get() = findViewById(R.id.ll_element_follower)
val Activity.ll_element_like: View get() = findViewById(R.id.ll_element_like)
val Activity.ll_tab_layout_comm_home_page: View get() = findViewById(R.id.ll_tab_layout_comm_home_page)
val Activity.loadingStateView: LoadingStateView get() = findViewById(R.id.loadingStateView)
val Activity.pb_comm_home_page_slide_follow: View get() = findViewById(R.id.pb_comm_home_page_slide_follow)
val Activity.pb_comm_home_page_top_follow: View get() = findViewById(R.id.pb_comm_home_page_top_follow)
val Activity.rl_comm_home_page_slide: View get() = findViewById(R.id.rl_comm_home_page_slide)
val Activity.rl_comm_home_page_slide_follow: View get() = findViewById(R.id.rl_comm_home_page_slide_follow)
val Activity.rl_comm_home_page_top_follow: View get() = findViewById(R.id.rl_comm_home_page_top_follow)
val Activity.rl_home_page_root: View get() = findViewById(R.id.rl_home_page_root)
val Activity.rl_img_like: View get() = findViewById(R.id.rl_img_like)
val Activity.rll_slide_top_comm_home_page: View get() = findViewById(R.id.rll_slide_top_comm_home_page)
val Activity.rll_top_comm_home_page: View get() = findViewById(R.id.rll_top_comm_home_page)
val Activity.srl_comm_home_page: SwipeRefreshLayout get() = findViewById(R.id.srl_comm_home_page)
val Activity.tab_layout_comm_home_page: TabLayout get() = findViewById(R.id.tab_layout_comm_home_page)
val Activity.tv_comm_home_page_slide_follow: TextView get() = findViewById(R.id.tv_comm_home_page_slide_follow)
val Activity.tv_comm_home_page_slide_name: TextView get() = findViewById(R.id.tv_comm_home_page_slide_name)
val Activity.tv_comm_home_page_slide_unfollow: TextView get() = findViewById(R.id.tv_comm_home_page_slide_unfollow)
val Activity.tv_comm_home_page_top_edit_profile: TextView get() = findViewById(R.id.tv_comm_home_page_top_edit_profile)
val Activity.tv_comm_home_page_top_edit_theme: TextView get() = findViewById(R.id.tv_comm_home_page_top_edit_theme)
val Activity.tv_comm_home_page_top_follow: TextView get() = findViewById(R.id.tv_comm_home_page_top_follow)
val Activity.tv_comm_home_page_top_unfollow: TextView get() = findViewById(R.id.tv_comm_home_page_top_unfollow)
val Activity.tv_element_follow_num: TextView get() = findViewById(R.id.tv_element_follow_num)
val Activity.tv_element_follower_num: TextView get() = findViewById(R.id.tv_element_follower_num)
val Activity.tv_element_like_num: TextView get() = findViewById(R.id.tv_element_like_num)
val Activity.tv_like_count: TextView get() = findViewById(R.id.tv_like_count)
val Activity.tv_like_top: TextView get() = findViewById(R.id.tv_like_top)
val Activity.tv_user_name_home_page: TextView get() = findViewById(R.id.tv_user_name_home_page)
val Activity.tv_user_sign_home_page: TextView get() = findViewById(R.id.tv_user_sign_home_page)
val Activity.view_comm_home_page_user_icon: View get() = findViewById(R.id.view_comm_home_page_user_icon)
val Activity.view_slide_top: View get() = findViewById(R.id.view_slide_top)
val Activity.view_tab_layout_line: View get() = findViewById(R.id.view_tab_layout_line)
val Activity.vp_comm_home_page: ViewPager get() = findViewById(R.id.vp_comm_home_page)
