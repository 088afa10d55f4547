/*
 * Implements IPublishModule, which ARouter exposes as "/edit/module". Uploads and drafts are
 * handed to VideoPostManager and DraftManager. Page jumps build ARouter routes with extras. The
 * posting-status check turns the server response into a toast and a callback value.
 */
package com.meta.publishpost.router

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meta.common.utils.ToastUtil
import com.meta.publishpost.R
import com.meta.publishpost.api.UserQuitRepository
import com.meta.publishpost.bean.PublishQABean
import com.meta.router.interfaces.business.publishpost.IPublishModule
import com.app.publish.manager.DraftManager
import com.app.publish.manager.VideoPostManager
import common.support.resource.text.ResourceHelper

/**
 * 发帖组件的入口实现类
 */
@Route(path = "/edit/module", name = "发帖模块")
class PublishPostModuleImpl : IPublishModule {
    override fun uploadVideoPost(
        context: Context,
        gameCircleId: String,
        gameCircleName: String,
        videoPath: String,
        callback: (Boolean?) -> Unit
    ) {
        VideoPostManager
            .uploadVideoPost(context, gameCircleId, gameCircleName, videoPath, callback)
    }

    /**
     * DraftManager takes gameCircleId first, the reverse of this method's parameter order.
     */
    override fun saveLocalDraft(content: String, gameCircleId: String) {
        DraftManager.saveLocalDraft(gameCircleId, content)
    }

    /**
     * 跳转至发帖主页面
     */
    override fun gotoPublishPostActivity(
        context: Context,
        resId: String?,
        gameCircleId: String,
        gameCircleName: String,
        content: String?,
        title: String?,
        blockId: String?
    ) {
        // The extra keys must match the @Autowired names in the target activity. Nullable values
        // such as resId are passed through as they are.
        ARouter.getInstance().build("/edit/publishpostActivity")
            .withSerializable("resId", resId)
            .withSerializable("gameCircleId", gameCircleId)
            .withSerializable("gameCircleName", gameCircleName)
            .withSerializable("articleContent", content)
            .withSerializable("articleTitle", title)
            .withSerializable("blockId", blockId)
            .navigation(context)
    }

    /**
     * 跳转至发帖规则页面
     */
    override fun gotoPublishRuleActivity(context: Context, gameCircleId: String, gameCircleName: String) {
        // Only the circle id and name are passed, matching the two @Autowired fields of
        // PublishPostRuleActivity.
        ARouter.getInstance()
            .build("/rule/publishruleActivity")
            .withSerializable("gameCircleId", gameCircleId)
            .withSerializable("gameCircleName", gameCircleName)
            .navigation(context)
    }

    /**
     * 检测用户是否满足发帖权限
     */
    override fun getUserQuitStatus(callback: (String?) -> Unit) {
        UserQuitRepository.requestQaStatus { bean: PublishQABean? ->
            val code = bean?.return_code.toString()
            // Only a code of 200 reaches the callback with a value, for example "200". Code 504
            // shows the forbidden toast and returns null. Any other code, such as 500, shows the
            // generic error toast and returns null.
            if (TextUtils.equals(code, "200")) { //可以发帖
                callback(code)
            } else if (TextUtils.equals(code, "504")) {
                ToastUtil.showShort(ResourceHelper.getString(R.string.publish_forbid))
                callback(null)
            } else {
                ToastUtil.showShort(ResourceHelper.getString(R.string.publish_error))
                callback(null)
            }
        }
    }
}
