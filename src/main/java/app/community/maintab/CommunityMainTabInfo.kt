/*
 * Describes one community main tab by id, title and optional block, search and newest types.
 * Equality and hashing cover all five fields, so equal tabs can be used as matching keys.
 */
package app.community.maintab

class CommunityMainTabInfo(
    val id: Int,
    val blockId: Int?,
    val title: String,
    val searchType: Int?,
    val newestType: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommunityMainTabInfo) return false
        return (id == other.id
                && blockId == other.blockId
                && title == other.title
                && searchType == other.searchType
                && newestType == other.newestType)
    }

    override fun hashCode(): Int {
        // Starts from id and multiplies by 31 before adding each later field, with each null
        // adding 0. For example, id 1 with title hash h and all nullable fields null gives 923521
        // + 961*h. Int overflow wraps silently.
        var result = id
        result = result * 31 + (blockId?.hashCode() ?: 0)
        result = result * 31 + title.hashCode()
        result = result * 31 + (searchType?.hashCode() ?: 0)
        result = result * 31 + (newestType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommunityMainTabInfo(id=$id," +
                " blockId=$blockId, title=$title," +
                " searchType=$searchType, newestType=$newestType)"
    }
}
