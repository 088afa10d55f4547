/*
 * Models fling physics that map a velocity to a travel distance and back, using a friction
 * coefficient scaled by screen density. The constructor writes the shared static physicalCoeff,
 * which stays 0 until an instance is built.
 */
package app.home.scroll;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingScroller {
    public static float physicalCoeff;
    public static float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    public static float scrollFriction = ViewConfiguration.getScrollFriction();

    public FlingScroller(Context context) {
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // 386.0878 = standard gravity expressed in inches per second squared
        physicalCoeff = ppi * 386.0878f * 0.84f;
    }

    /**
     * With decelerationRate about 2.358, the exponent is about 1.736, so distance is C times
     * (0.35|v|/C) to that power, where C is friction times physicalCoeff. velocityForDistance
     * inverts this.
     */
    public double flingDistance(final int velocity) {
        final double l = splineDeceleration(velocity);
        final double decelMinusOne = decelerationRate - 1.0;
        return Math.exp(l * (decelerationRate / decelMinusOne)) * (scrollFriction * physicalCoeff);
    }

    public final double splineDeceleration(final int velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (scrollFriction * physicalCoeff));
    }

    public int velocityForDistance(double distance) {
        return Math
            .abs((int) (Math.exp(splineLogRatio(distance))
                * scrollFriction
                * physicalCoeff / 0.35f));
    }

    public final double splineLogRatio(final double distance) {
        return (decelerationRate - 1.0) * Math.log(distance / (scrollFriction * physicalCoeff)) / decelerationRate;
    }
}
