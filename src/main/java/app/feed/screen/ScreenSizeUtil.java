/*
 * Turns an item's width and height into a display size in pixels, based on screen sizes that
 * DisplayUtil reads through the shared app context. computeFittedSize picks a branch by aspect
 * ratio, caps widths with clampToScreenWidth, and uses fillSquareSize for square or zero-size
 * input.
 */
package app.feed.screen;

import com.meta.common.base.LibApp;
import com.meta.common.utils.DisplayUtil;

public final class ScreenSizeUtil {
    public static final int[] getScreenFittedSize(int width, int height) {
        int[] size = computeFittedSize(width, height);
        // The computed width is replaced with the full screen width, while the fitted height is
        // kept.
        size[0] = DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
        return size;
    }

    // Fits a width/height pair to the screen; tall items are limited to 63% of the screen height.
    public static final int[] computeFittedSize(int width, int height) {
        int[] size = new int[2];
        size[0] = 0;
        size[1] = 0;
        // A zero width or height would leave the ratio undefined, so such input falls back to the
        // square size.
        if (!(width == 0 || height == 0)) {
            double ratio = (double) height / width;
            if (ratio > 1.0d) {
                // For example, a 1000x2000 item on a 1080x2000 screen gives a ratio of 2.0, a
                // height of 1260 and a width of 630.
                double maxHeight = 0.63d * DisplayUtil.getScreenHeight(LibApp.INSTANCE.getContext());
                size[0] = clampToScreenWidth(maxHeight / ratio);
                size[1] = (int) maxHeight;
            } else if (ratio < 1.0d) {
                // Wide items take the full screen width; a 2000x1000 item on a 1080-wide screen
                // gives 1080x540.
                size[0] = DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
                size[1] = (int) (DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext()) * ratio);
            } else {
                fillSquareSize(size);
            }
        } else {
            fillSquareSize(size);
        }
        return size;
    }

    public static final void fillSquareSize(int[] size) {
        int side;
        double screenHeight = DisplayUtil.getScreenHeight(LibApp.INSTANCE.getContext());
        int maxSide = (int) (screenHeight * 0.63d);
        int screenWidth = DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
        // Both sides end up as the smaller of 63% of the screen height and the screen width, e.g.
        // 1080 on a 1080x2000 screen.
        if (maxSide <= screenWidth) {
            side = maxSide;
        } else {
            side = screenWidth;
        }
        if (maxSide <= screenWidth) {
            screenWidth = maxSide;
        }
        size[0] = side;
        size[1] = screenWidth;
    }

    public static final int clampToScreenWidth(double width) {
        if (width > DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext())) {
            return DisplayUtil.getScreenWidth(LibApp.INSTANCE.getContext());
        }
        return (int) width;
    }
}
