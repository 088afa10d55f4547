/*
 * Carries a community name as an event value whose equality, hash and text form all depend only on
 * that name.
 */
package app.community.event

class CommunityNameEvent(
    val communityName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommunityNameEvent) return false
        return communityName == other.communityName
    }

    override fun hashCode(): Int {
        // Matches equals, so two events with the same name always hash alike.
        return communityName.hashCode()
    }

    override fun toString(): String {
        return "CommunityNameEvent(communityName=$communityName)"
    }
}
