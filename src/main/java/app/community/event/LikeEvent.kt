package app.community.event

/**
 * A post's evaluation changed on another screen: its status and counts as they are now.
 */
class LikeEvent(
    val resId: String?,
    val evaluateStatus: Int,
    val likeCount: Int,
    val hateCount: Int,
    val dizzyCount: Int
)
