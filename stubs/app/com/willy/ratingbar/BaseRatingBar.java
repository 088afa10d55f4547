// Stand-in for SimpleRatingBar's BaseRatingBar (com.willy.ratingbar, JitPack only, not on Maven Central): a star bar
// that keeps its rating; it draws no stars.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    private float rating;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
