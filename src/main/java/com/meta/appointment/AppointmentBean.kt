/*
 * The response listing the booked games that are now online, with their count.
 */
package com.meta.appointment

import com.meta.common.base.BaseBean

/**
 * The booked games that have come online (BookingGameOnlineMessage).
 */
data class AppointmentBean(var data: Data) : BaseBean() {

    data class Data(var gameCount: Int, var onlineGameList: MutableList<OnLineGame>)

    /**
     * One online game; its id, name and icon may be null.
     */
    data class OnLineGame(
        var gameId: Long?,
        var displayName: String?,
        var iconUrl: String?,
        var appDownCount: Long,
        var cdnUrl: String
    )
}
