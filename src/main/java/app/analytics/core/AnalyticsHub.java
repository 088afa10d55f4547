/*
 * Final class with no members or behavior.
 */
package app.analytics.core;

public final class AnalyticsHub {
}
