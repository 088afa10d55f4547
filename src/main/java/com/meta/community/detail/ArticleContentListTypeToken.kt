/*
 * Keeps the generic list type so Gson can deserialize a List<ArticleContentBeanNew>.
 */
package com.meta.community.detail

import com.google.gson.reflect.TypeToken
import com.meta.community.bean.ArticleContentBeanNew

class ArticleContentListTypeToken : TypeToken<List<ArticleContentBeanNew>>()
