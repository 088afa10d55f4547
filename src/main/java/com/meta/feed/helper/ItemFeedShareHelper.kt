package com.meta.feed.helper

import android.app.Activity
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.core.share.helper.PlatformShareHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.common.base.LibApp
import com.meta.common.dialog.SimpleDialogFragment
import com.meta.common.utils.ToastUtil
import com.meta.feed.R
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.DownloaderFactory
import com.meta.share.bean.SharePlatformBean
import com.meta.share.utils.ShareDialog
import java.io.File

/**
 * Shares a feed item's file. The share panel offers saving it to the gallery and the four
 * platforms; a pick downloads the item's video (or its first picture) on a worker thread
 * (SaveFeedRunnable). A platform then gets the share-limit dialog (ShareSocialPlatformListener),
 * whose button hands the file to that platform's SDK (PlatformShareHelper).
 */
class ItemFeedShareHelper {

    enum class ShareFileType { SHARE_IMAGE, SHARE_VIDEO }

    /** The share types are the panel's targets: saving, then the share module's four platforms. */
    val timelineType = 0
    val wechatType = 1
    val wechatTimelineType = 2
    val qqType = 3
    val qzoneType = 4

    private val mainHandler = Handler(Looper.getMainLooper())
    private var activity: FragmentActivity? = null
    private var shareType = timelineType
    private var file: File? = null

    fun share(activity: Activity?, adapter: BaseQuickAdapter<*, *>?, entity: ItemFeedDataEntity) {
        if (activity !is FragmentActivity) return
        this.activity = activity
        val video = entity.isVideoType()
        val url = if (video) entity.video else entity.getImageList().firstOrNull()?.url
        val fileType = if (video) ShareFileType.SHARE_VIDEO else ShareFileType.SHARE_IMAGE
        val name = "feed_${entity.resId}." + if (video) "mp4" else "jpg"
        val save = SharePlatformBean(timelineType, activity.getString(R.string.feed_share_save), R.drawable.share_icon_save)
        ShareDialog.show(activity, activity.getString(R.string.share_dialog_title), listOf(save) + ShareDialog.platforms(activity)) {
            val target = File(LibApp.context.getExternalFilesDir(Environment.DIRECTORY_DCIM), name)
            Thread(SaveFeedRunnable(this, target, url.orEmpty(), it.target, fileType)).start()
        }
    }

    /** Downloads url into file on the calling thread; the file, or null when the download failed. */
    fun download(file: File, url: String, progress: (Long, Long) -> Unit): File? {
        var succeeded = false
        DownloaderFactory.newDownloadTaskBuilder()
            .url(url)
            .saveFile(file)
            .whenProgress { downloaded, total -> progress(downloaded, total) }
            .whenComplete { isSuccess, _, _, _, _ -> succeeded = isSuccess }
            .build()
            .startSync()
        return if (succeeded) file else null
    }

    fun onDownloadProgress(downloaded: Long, total: Long) {
        Log.d(tag, "download $downloaded/$total")
    }

    fun onSaveFinished() {
        Log.d(tag, "save finished")
    }

    /** Adds a saved image file to the device's gallery. */
    fun addToGallery(file: File) {
        MediaStore.Images.Media.insertImage(LibApp.context.contentResolver, file.absolutePath, file.name, null)
    }

    /** Adds a saved video file to the device's gallery: a new video entry gets a copy of it. */
    fun addVideoToGallery(path: String) {
        val resolver = LibApp.context.contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, File(path).name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        }) ?: return
        resolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
    }

    fun scanFile(path: String) {
        MediaScannerConnection.scanFile(LibApp.context, arrayOf(path), null, MediaScanListener)
    }

    fun selectShareType(shareType: Int) {
        this.shareType = shareType
    }

    /** Keeps the downloaded file and shows the share-limit dialog for the selected platform. */
    fun shareFile(file: File) {
        this.file = file
        runOnMain {
            activity?.let {
                SimpleDialogFragment.newInstance()
                    .withLayoutRes(R.layout.dialog_feed_share_limit)
                    .setListener(ShareSocialPlatformListener(this, shareType))
                    .showIn(it)
            }
        }
    }

    /** Hands the kept file to the platform's SDK; the types are the share module's targets. */
    fun shareToPlatform(shareType: Int) {
        val path = file?.absolutePath ?: return
        PlatformShareHelper.instance.shareFile(activity, shareType, path)
    }

    fun runOnMain(action: () -> Unit) {
        mainHandler.post(RunnableAction(action))
    }

    fun showToast(message: String) {
        ToastUtil.showShort(message)
    }

    companion object {
        const val tag = "ItemFeedShareHelper"
    }
}
