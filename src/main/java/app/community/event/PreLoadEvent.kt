/*
 * Holds a preload flag, an optional block id and a search type as an event value that is compared
 * and hashed field by field.
 */
package app.community.event

class PreLoadEvent(
    val isPreLoad: Boolean,
    val blockId: Int?,
    val searchType: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PreLoadEvent) return false
        return (isPreLoad == other.isPreLoad
                && blockId == other.blockId
                && searchType == other.searchType)
    }

    override fun hashCode(): Int {
        // Folds the fields in with factor 31, so true, blockId 5 and searchType 2 give
        // (1*31+5)*31+2 = 1118. A null blockId adds 0, so null and 0 hash alike but are still
        // unequal.
        var result = if (isPreLoad) 1 else 0
        result = result * 31 + (blockId?.hashCode() ?: 0)
        result = result * 31 + searchType
        return result
    }

    override fun toString(): String {
        return "PreLoadEvent(isPreLoad=$isPreLoad, blockId=$blockId, searchType=$searchType)"
    }
}
