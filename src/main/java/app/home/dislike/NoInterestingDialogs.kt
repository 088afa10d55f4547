/*
 * Entry points for the two dislike dialogs and for the saved list of entries marked as not
 * interesting. Both dialogs are cancelable, full-screen fragments shown in the image's activity,
 * with positioning left to their listener classes. The list is kept as one JSON string under a
 * single storage key. Both read paths keep only entries whose time is less than seven days old.
 */
package app.home.dislike

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.mmkv.MetaKV
import com.meta.home.R
import com.meta.home.recommend.NoInterestingEntity
import com.meta.widget.img.MetaImageView

object NoInterestingDialogs {

    fun showNoInterestingDialog(
        imageView: MetaImageView,
        packageName: String?,
        callback: () -> Unit
    ): SimpleDialogFragment {
        // The image's context must be a FragmentActivity, or the cast throws. The fragment is
        // returned to the caller.
        return SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_no_interesting)
            .withFullScreen(true)
            .withAnimation(false)
            .withImmersive(false)
            .withCancelable(true)
            .setListener(
                NoInterestDialogCallback(
                    packageName,
                    imageView,
                    callback
                )
            )
            .showIn(imageView.context as FragmentActivity)
    }


    fun showGuideDialog(imageView: ImageView) {
        SimpleDialogFragment.newInstance()
            .withLayoutRes(R.layout.dialog_no_interesting_guide)
            .withFullScreen(true)
            .withNoDim(true)
            .withAnimation(false)
            .withImmersive(false)
            .withCancelable(true)
            .setListener(GuideDialogCallback(imageView))
            .showIn(imageView.context as FragmentActivity)
    }

    // Stored entries older than seven days are dropped before the new one is added.
    fun saveNoInteresting(noInteresting: NoInterestingEntity) {
        // A missing or empty string gives an empty list. The seven-day limit is 604,800,000 ms,
        // which still fits in an Int.
        val list = MetaKV.getString("no_interesting_list", "").let {
            if (it.isNullOrEmpty()) ArrayList<NoInterestingEntity>()
            else Gson().fromJson<ArrayList<NoInterestingEntity>>(
                it,
                NoInterestingArrayListType().type
            ).filter {
                (System.currentTimeMillis() - it.time) < 1000 * 60 * 60 * 24 * 7
            }.toMutableList()
        }
        // The new entry is appended to the filtered list, and the whole list is rewritten, so
        // expired entries are removed from storage here.
        list.add(noInteresting)
        MetaKV.putString("no_interesting_list", Gson().toJson(list))
    }

    // Returns only the entries stored within the last seven days.
    fun loadNoInterestingList(): List<NoInterestingEntity> {
        // Filtering happens only on the returned copy, so expired entries stay stored until the
        // next save.
        return MetaKV.getString("no_interesting_list", "").let {
            if (it.isNullOrEmpty()) ArrayList<NoInterestingEntity>()
            else Gson().fromJson<List<NoInterestingEntity>>(
                it,
                NoInterestingListType().type
            ).filter {
                (System.currentTimeMillis() - it.time) < 1000 * 60 * 60 * 24 * 7
            }.toMutableList()
        }
    }


}
