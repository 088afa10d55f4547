package com.meta.box.classify.classify.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The game rows' star bar: shows a score of 0 to 5 stars, touchable or not.
 */
public class MyRatingBar extends AppCompatRatingBar {

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        setRating(mark);
    }

    public void setIsCanTouchChange(boolean canTouchChange) {
        setIsIndicator(!canTouchChange);
    }
}
