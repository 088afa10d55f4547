/*
 * Callback interface that receives ad request parameters as ViewParams.
 */
package app.ad.api;

import game.feedback.tracking.ViewParams;

public interface AdCallback {
    void onResult(ViewParams adRequest);
}
