/*
 * Models a category response: two lists of image, jump-link and name entries, plus return code,
 * message and a cache flag.
 */
package com.meta.home.recommend.bean

import com.meta.common.bean.PigFarmConfigBean

class CategoryEntity {
    var data: DataBean? = null
    var return_code = 0
    var return_msg: Any? = null
    var isCache = false

    class DataBean {
        /**
         * Both lists use the same entry type and stay null until assigned.
         */
        var fiveType: List<TenTypeBean>? = null
        var tenType: List<TenTypeBean>? = null

        class TenTypeBean {
            var imageUrl: String? = null
            var jumpUrl: String? = null
            var name: String? = null

            companion object {
                /**
                 * Builds a fresh entry by copying the config bean's image URL, jump URL and name.
                 */
                fun newInstance(pigFarmConfigBean: PigFarmConfigBean): TenTypeBean {
                    val tenTypeBean = TenTypeBean()
                    tenTypeBean.imageUrl = pigFarmConfigBean.imageUrl
                    tenTypeBean.jumpUrl = pigFarmConfigBean.jumpUrl
                    tenTypeBean.name = pigFarmConfigBean.name
                    return tenTypeBean
                }
            }
        }
    }
}
