package com.meta.feed.helper

import android.app.Activity
import android.provider.MediaStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.meta.common.base.LibApp
import com.meta.feed.bean.FeedRecommendItemResponse.ItemFeedDataEntity
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.func.share.IShareModule
import java.io.File

/**
 * Shares a feed item through the share module.
 */
class ItemFeedShareHelper {

    fun share(activity: Activity?, adapter: BaseQuickAdapter<*, *>?, entity: ItemFeedDataEntity) {
        ModulesMgr.get(IShareModule::class.java)
            ?.shareWeb(activity, null, entity.video, entity.uname, entity.description, entity.videoCover)
    }

    /** Adds a saved image file to the device's gallery. */
    fun addToGallery(file: File) {
        MediaStore.Images.Media.insertImage(LibApp.context.contentResolver, file.absolutePath, file.name, null)
    }
}
