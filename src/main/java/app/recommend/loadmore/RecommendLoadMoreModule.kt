/*
 * Attaches the library's load-more handling to a NewGameAdapter and adds no behaviour of its own.
 */
package app.recommend.loadmore

import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.meta.home.recommend.adapter.NewGameAdapter

class RecommendLoadMoreModule(quickAdapter: NewGameAdapter) :
    BaseLoadMoreModule(quickAdapter)
