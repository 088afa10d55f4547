/*
 * Mutable holder of a user id and a follow state kept as a string, compared by reference.
 */
package app.community.event

class UserFollowInfo(
    var uid: String,
    var isFollow: String
)
