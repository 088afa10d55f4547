/*
 * Identifies a home page tab by id and title. Three id constants mark the first, second and third
 * tabs, and equality and hashing use both fields.
 */
package app.home.tab

class HomePageTabInfo(val id: Int, val title: String) {

    /**
     * Each position check compares only the id, so the title never affects which tab is reported.
     */
    fun isFirstTab(): Boolean {
        return id == TAB_PRIMARY
    }

    fun isSecondTab(): Boolean {
        return id == TAB_SECONDARY
    }

    fun isThirdTab(): Boolean {
        return id == TAB_CHANG
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HomePageTabInfo) return false
        return id == other.id
                && title == other.title
    }

    override fun hashCode(): Int {
        // For example, id 3 hashes to 93 plus the title's hash.
        var result = id * 31
        result = result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomePageTabInfo(id=$id, title=$title)"
    }

    companion object {
        const val TAB_PRIMARY = 1
        const val TAB_SECONDARY = 2
        const val TAB_CHANG = 3
    }
}
