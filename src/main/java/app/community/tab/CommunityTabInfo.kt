/*
 * Identifies a community tab by id and title, with two id constants marking the first and second
 * tabs.
 */
package app.community.tab

class CommunityTabInfo(val id: Int, val title: String) {

    companion object{
        const val TAB_RECOMMEND_NEW = 10
        const val TAB_RECOMMEND_HOT = 20
    }

    /**
     * Checks only the id, so any tab with id 10 counts as first, whatever its title.
     */
    fun isFirstTab(): Boolean {
        return id == TAB_RECOMMEND_NEW
    }

    fun isSecondTab(): Boolean {
        return id == TAB_RECOMMEND_HOT
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommunityTabInfo) return false
        return id == other.id
                && title == other.title
    }

    override fun hashCode(): Int {
        // The hash is id*31 plus the title's hash. For example, id 20 gives 620 plus that hash,
        // wrapping on Int overflow.
        var result = id * 31
        result = result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommunityTabInfo(id=$id, title=$title)"
    }

}
