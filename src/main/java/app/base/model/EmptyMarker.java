/*
 * Final class with no fields or methods, so it carries no data at all.
 */
package app.base.model;

public final class EmptyMarker {
}
