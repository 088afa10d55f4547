/*
 * Keeps three page URLs in public fields, filled from the lock configuration stored under
 * key_lock_game_detail. The initializer acts only when the question-lock toggle is on; it then
 * observes that LiveData and, for each non-null entity with non-empty params, parses params as a
 * JSON object and copies its detail, comment and question strings into the fields.
 */
package com.meta.gamedetail.helper

import android.text.TextUtils
import androidx.annotation.Keep
import app.gamedetail.GameDetailToggles
import com.google.gson.JsonParser
import com.meta.lock.controller.LockController
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import kotlin.jvm.JvmStatic

/**
 * Tab锁配置URL获取
 */
@Keep
object TabLockUrlHelper {

    /**
     * All three stay empty until the observer has processed a valid entity, and remain empty if
     * the toggle is off.
     */
    var lockQuestionUrl: String = ""
    var lockCtrlBriefUrl: String = ""
    var lockCtrlCommentUrl: String = ""

    /**
     * 初始化游戏详情Tab锁定配置
     * 通过LiveData监听锁定信息变化，从锁定参数中动态提取详情页、评论页、问题页的URL
     */
    @Initialize(priority = 1000, process = ProcessType.H)
    @JvmStatic
    fun initGameDetailLockCtrlUrl() {
        if (GameDetailToggles.isLockInfoQuestionEnabled()) {
            val liveData = LockController.getLiveDataByKey("key_lock_game_detail")
            // observeForever has no lifecycle owner, so this observer is not removed here and
            // every later change to the lock info updates the fields.
            liveData.observeForever { lockInfoEntity ->
                if (null != lockInfoEntity && !TextUtils.isEmpty(lockInfoEntity.params)) {
                    try {
                        //详情页或者简介页的url地址
                        val profileUrl = JsonParser.parseString(lockInfoEntity.params).asJsonObject["detail"].asString
                        //评论页的url地址
                        val commentUrl = JsonParser.parseString(lockInfoEntity.params).asJsonObject["comment"].asString
                        //问题页的url地址
                        val questionUrl = JsonParser.parseString(lockInfoEntity.params).asJsonObject["question"].asString
                        // All three are assigned only after every key has been read, so a failure
                        // while parsing, or params without one of the keys, leaves the previous
                        // values in place.
                        lockCtrlBriefUrl = profileUrl
                        lockCtrlCommentUrl = commentUrl
                        lockQuestionUrl = questionUrl
                    } catch (e: RuntimeException) {
                        // Exceptions from parsing or from reading a key are logged here rather
                        // than thrown out of the observer.
                        L.e(e)
                    }
                }
            }
        }
    }
}
