/*
 * Holds the data for one share action: link, title, description, image by URL or local path, plain
 * text, numeric type and style codes, plus optional relationship, position, game and user details.
 */
package com.meta.share.bean

/**
 * All properties are vars with defaults, so an instance can start empty and be filled in later;
 * equality and copy cover every field.
 */
data class ShareContentBean constructor(
    var targetUrl: String? = null,
    var title: String? = null,
    var desc: String? = null,
    var imgUrl: String? = null,
    var imgPath: String? = null,
    var text: String? = null,
    var shareType: Int = 0,
    var shareStyle: Int = 0,
    var isWeb: Boolean = false,
    var locationId: Int = 0,
    var dialogTitle: String? = null,
    
    
    var relationship: Int? = null,
    var relationshipExtra: Long? = null,
    var relationshipExtra2: String? = null,
    
    var pos: Int? = null,
    var posExtra: Long? = null,
    var posExtra2: String? = null,
    
    var gameId: String? = null,
    var gameIcon: String? = null,
    var gameName: String? = null,
    var gameDesc: String? = null,
    var gameEasyDesc: String? = null,
    var gameRating: String? = null,
    var gameDownloadCount: Long? = null,
    
    
    var userUuid: String? = null,
    var userName: String? = null,
    var onlyId: String? = null,
    var packageName:String? = null,
)
