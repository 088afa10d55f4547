package app.feature.vest.provider;

import android.app.Activity;

/**
 * Gives the activity that a lock or protocol step works on.
 */
public interface ActivityProvider {

    Activity getActivity();
}
