/*
 * Fills the fields of ArticleDetailActivityNew from the extras of its launching Intent, in
 * ARouter's ISyringe pattern.
 */
package com.meta.community.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ArticleDetailActivityNew$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ArticleDetailActivityNew?
        substitute!!.resId = substitute.getIntent().getStringExtra("EXTRA_RES_ID")
        substitute.content = substitute.getIntent().getStringExtra("content")
        substitute.commentId = substitute.getIntent().getStringExtra("commentId")
        substitute.replyId = substitute.getIntent().getStringExtra("replayId")
        substitute.pageFrom = substitute.getIntent().getStringExtra("page_from")
        // Passing the current value as the default leaves isFromCircle unchanged when the extra is
        // absent.
        substitute.isFromCircle =
            substitute.getIntent().getBooleanExtra("fromCircle", substitute.isFromCircle)
    }
}
