/*
 * Holds category items, list items and grouped lists, each null until assigned.
 */
package com.meta.home.study.bean

import com.meta.common.base.BaseBean

class StudyAppsEntity : BaseBean() {

    var categoryData: List<StudyAppBean>? = null
    var listData: List<StudyAppBean>? = null
    var data: List<List<StudyAppBean>>? = null

}
