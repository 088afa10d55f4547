/*
 * Marker interface grouping feed listeners under BaseListener, adding no methods.
 */
package app.feed.base;

import app.core.listener.BaseListener;

public interface BaseFeedListener extends BaseListener {}
