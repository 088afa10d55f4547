package com.meta.feed.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.feed.fragment.CommentVideoFragment

/**
 * A feed item's page (/feed/comment, opened from a row's comment button): its video or pictures with
 * the comments (CommentVideoFragment); a comment's replies open over it (CommentDetailHelper).
 * The fragments read the page's intent extras.
 */
@Route(path = "/feed/comment")
class FeedCommentActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, CommentVideoFragment()).commit()
        }
    }
}
