/*
 * Wraps an optional refresh type as an event value; null is the default and equals only another
 * null type.
 */
package app.community.event

class RefreshEvent(
    val type: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RefreshEvent) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        // On a null type, Kotlin's nullable hashCode returns 0.
        return type.hashCode()
    }

    override fun toString(): String {
        return "RefreshEvent(type=$type)"
    }
}
