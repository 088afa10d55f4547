package community.widget

import app.community.view.CommunityLoadMoreView

/**
 * The community's load-more footer, open for footers that change one of its states.
 */
typealias LoadMoreViewBase = CommunityLoadMoreView
