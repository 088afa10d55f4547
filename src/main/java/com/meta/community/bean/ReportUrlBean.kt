/*
 * Holds a title, a string-to-string map and a list of type and url entries, all nullable, on top
 * of the base response.
 */
package com.meta.community.bean

import com.meta.common.base.BaseBean

import java.util.HashMap

class ReportUrlBean : BaseBean() {


    var data: List<DataBean>? = null
    var map: HashMap<String, String>? = null
    var title: String? = null

    class DataBean {
        var type: String? = null
        var url: String? = null
    }
}
