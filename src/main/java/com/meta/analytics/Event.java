package com.meta.analytics;

import app.analytics.BlackKindRegistry;

/**
 * One kind of analytics event: its kind (the name sent with the data) and a readable desc.
 * Usually kept as a constant and reported with {@code Analytics.kind(event)...send()}.
 */
public class Event {

    private final String kind;
    private final String desc;

    public Event(String kind, String desc) {
        this.kind = kind;
        this.desc = desc;
    }

    public String getKind() {
        return kind;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The black list is kept per kind in BlackKindRegistry, so it holds for every Event object of
     * this kind, including ones created later.
     */
    public boolean isBlackKind() {
        synchronized (BlackKindRegistry.kinds) {
            return BlackKindRegistry.kinds.contains(kind);
        }
    }

    /**
     * Marked events are dropped by AnalyticsManager.log from then on.
     */
    public void setBlackKind(boolean blackKind) {
        synchronized (BlackKindRegistry.kinds) {
            if (blackKind) {
                BlackKindRegistry.kinds.add(kind);
            } else {
                BlackKindRegistry.kinds.remove(kind);
            }
        }
    }

    /**
     * Same as {@code Analytics.kind(this)}.
     */
    public Analytics.Builder builder() {
        return Analytics.kind(this);
    }

    @Override
    public String toString() {
        return kind;
    }
}
