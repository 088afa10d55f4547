/*
 * Base type that only carries a URL string for subclasses.
 */
package app.analytics.core.config

abstract class UrlHolder(val url: String)
