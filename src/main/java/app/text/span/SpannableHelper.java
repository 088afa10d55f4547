/*
 * Builds styled text. SpannableBuilder appends pieces to one SpannableStringBuilder and remembers
 * the range of the last piece, so setColor can color that piece. build then hands back that same
 * builder, not a copy, as a Spannable by way of a SpannableHelper.
 */
package app.text.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Title: 构建SpannableString
 */
public class SpannableHelper {

    private SpannableStringBuilder builder;

    private final SpannableStringBuilder getBuilder() {
        return this.builder;
    }

    public SpannableHelper(SpannableBuilder builder) {
        this.builder = builder.builder;
    }

    public static final class SpannableBuilder {

        private SpannableStringBuilder builder;
        /**
         * Start and length of the most recently appended text. Both are zero until the first
         * append, so calling setColor first adds an empty span at 0.
         */
        private int textStart;
        private int textLength;

        public SpannableBuilder() {
            builder = new SpannableStringBuilder();
        }

        public SpannableBuilder appendText(CharSequence text) {
            if (!TextUtils.isEmpty(text)) {
                // Example: after "ab", appending "cde" sets start to 2 and length to 3, so a
                // following setColor covers the range [2, 5).
                textStart = builder.length();
                textLength = text.length();
                builder.append(text);
            } else {
                throw new NullPointerException(
                    "SpannableHelper.Builder#text(CharSequence text) params can not be empty!");
            }
            return this;
        }

        public SpannableBuilder setColor(int color) {

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, textStart, textStart + textLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Spannable build() {
            return new SpannableHelper(this).getBuilder();
        }
    }
}
