package app.ad.api;

import app.AdRequest;

public interface AdCallback {
    /**
     * Receives the request an ad operation finished with.
     */
    void onResult(AdRequest adRequest);
}
