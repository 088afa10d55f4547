/*
 * Mutable user profile holder; every field is nullable, including uuid, and none has a default, so
 * each must be passed in.
 */
package com.meta.community.bean

class UserMessageBean(
    //用户id
    var uuid: String?,
    var portrait: String?,
    var signature: String?,
    //昵称
    var nickname: String?,
    //生日
    var birth: String?,
    var province: String?,
    var city: String?,
    //性别
    var gender: String?,
    var portraitZoom: String?
)
