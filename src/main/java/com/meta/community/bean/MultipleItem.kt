/*
 * Pairs an article content item with the view type a multi-type list adapter uses to pick its
 * layout.
 */
package com.meta.community.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

open class MultipleItem(override val itemType: Int, val item:ArticleContentBeanNew) :
    MultiItemEntity
