package com.emoticon.keyboard.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * An emoticon's image in place of its text.
 */
public class EmoticonImageSpan extends ImageSpan {

    public EmoticonImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
