package lib.community.fans.callback

/**
 * How a fans or follow list (UserFansFragment) reports its total to the page that shows the tab
 * titles (UserFansActivity).
 */
interface UserFansCallback {
    fun userFansCount(count: String?)
    fun userFollowCount(count: String?)
}
