package app.feed.screen;

import com.meta.common.base.LibApp;
import com.meta.common.utils.DisplayUtil;

public final class ScreenSizeUtil {
    /**
     * Keeps the fitted height but always sets the width to the full screen width.
     */
    public static final int[] getScreenFittedSize(int i, int i2) {
        int[] size = computeFittedSize(i, i2);
        size[0] = DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
        return size;
    }

    // Fits a width/height pair to the screen; tall items are limited to 63% of the screen height.
    public static final int[] computeFittedSize(int i, int i2) {
        int[] iArr = new int[2];
        iArr[0] = 0;
        iArr[1] = 0;
        // A zero width or height gets the square size instead of an infinite or NaN ratio.
        if (!(i == 0 || i2 == 0)) {
            // The ratio is height over width, so a value above 1 means a tall item.
            double d = ((double) i2) / ((double) i);
            if (d > 1.0d) {
                // Example: on a 1080x2000 screen, a 1000x2000 item has ratio 2, giving height 1260
                // and width 630.
                double d2 = 0.63d * ((double) DisplayUtil.getScreenHeight(LibApp.INSTANCE.getContext()));
                iArr[0] = clampToScreenWidth(d2 / d);
                iArr[1] = (int) d2;
            } else if (d < 1.0d) {
                // Example: a 2000x1000 item on a 1080-wide screen has ratio 0.5, giving 1080x540.
                iArr[0] = DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
                iArr[1] = (int) (((double) DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext())) * d);
            } else {
                fillSquareSize(iArr);
            }
        } else {
            fillSquareSize(iArr);
        }
        return iArr;
    }

    /**
     * Writes min(63% of screen height, screen width) into both elements, so the array needs at
     * least two slots. Example: a 1080x2400 screen gives 1080x1080.
     */
    public static final void fillSquareSize(int[] iArr) {
        int i2;
        double d = (double) DisplayUtil.getScreenHeight(LibApp.INSTANCE.getContext());
        int i3 = (int) (d * 0.63d);
        int screenWidth = DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
        if (i3 <= screenWidth) {
            i2 = i3;
        } else {
            i2 = screenWidth;
        }
        if (i3 <= screenWidth) {
            screenWidth = i3;
        }
        iArr[0] = i2;
        iArr[1] = screenWidth;
    }

    /**
     * Returns the smaller of the value and the screen width; fractions are cut off.
     */
    public static final int clampToScreenWidth(double d) {
        if (d > ((double) DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext()))) {
            return DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
        }
        return (int) d;
    }
}
