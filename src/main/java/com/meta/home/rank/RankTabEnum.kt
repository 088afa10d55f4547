/*
 * Defines the rank tabs, each with a display title read from string resources once, when the enum
 * class is first loaded, and a category index sent to the server; indices do not follow
 * declaration order.
 */
package com.meta.home.rank

import com.meta.home.R
import common.support.resource.text.ResourceHelper

/**
 * rank分页tab
 */
enum class RankTabEnum(var title : String , var index : Int) {
    POPULAR (title = ResourceHelper.getString(R.string.home_rank_hot ),index = 1),
    /**
     * parseTabs matches tabs by this index, so each value here must stay unique or one index would
     * yield two tabs.
     */
    RATING(title = ResourceHelper.getString(R.string.home_rank_rating), index = 6),
    NEW(title = ResourceHelper.getString(R.string.home_rank_new),index = 2),
    FAST(title = ResourceHelper.getString(R.string.home_rank_up), index = 5),
    DOWNLOAD(title = ResourceHelper.getString(R.string.home_rank_download),index = 4),
    EXPECT(title = ResourceHelper.getString(R.string.home_rank_forward),index = 3)
}
