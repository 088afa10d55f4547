/*
 * Holds a game's id, icon, name, size and download count as optional strings.
 */
package com.meta.publishpost.bean

class ResultGameBean (
    var gameId: String? = null,
    var iconUrl: String? = null,
    var gameName: String? = null,
    var fileSize: String? = null,
    var appDownCount: String? = null
)
