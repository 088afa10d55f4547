/*
 * Asks the server for the report page address and, on success, opens it through the community
 * module with the caller's title and params.
 */
package com.meta.community.constant

import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil
import com.meta.community.R
import com.meta.community.bean.ReportUrlBean
import com.meta.net.http.HttpInitialize
import com.meta.net.http.OnRequestCallback
import com.meta.net.http.core.HttpRequest
import com.meta.net.http.exception.HttpBaseException
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import common.support.resource.text.ResourceHelper

class CommunityRepository {
    /**
     * Each instance calls createService once, on first access.
     */
    val api: CommunityApi by lazy { HttpInitialize.createService(CommunityApi::class.java) }

    fun openReport(title: String, params: HashMap<String, String>) {
        // Uses type "1" and a fixed page path. Only return_code 200 proceeds; other codes toast
        // return_msg, and request failures toast a fixed string.
        HttpRequest.create(api.getSetting("1", "/app/inform/index.m.html"))
            .call(object : OnRequestCallback<ReportUrlBean>() {
                override fun onFailed(e: HttpBaseException) {
                    ResourceHelper.showToast(R.string.community_report_url_error)
                }

                override fun onSuccess(value: ReportUrlBean?) {
                    if (value?.return_code == 200) {
                        gotoReportDetail(title, params, value)
                    } else {
                        ToastUtil.showShort(value?.return_msg)
                    }
                }

            })
    }


    /**
     * Uses only the first data entry; a null bean, empty data or null url ends silently.
     */
    private fun gotoReportDetail(title: String, params: HashMap<String, String>, bean: ReportUrlBean?) {
        bean?.data?.let {
            if (it.isEmpty()) return
            it[0].url?.let { url->
                ModulesMgr.get(ICommunityModule::class.java).gotoReportWebDetail(
                    LibApp.context,
                    url,
                    title,
                    params
                )
            }
        }
    }
}
