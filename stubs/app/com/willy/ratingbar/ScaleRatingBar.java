// Stand-in for SimpleRatingBar's ScaleRatingBar (com.willy.ratingbar, JitPack only): the base bar, which keeps the rating.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
