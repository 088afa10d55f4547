/*
 * Wraps an ArticleContentBeanNew as a list item tagged with the comment type.
 */
package com.meta.community.bean

class CommentModel(item: ArticleContentBeanNew) : MultipleItem(TYPE_COMMENT, item)
