/*
 * Describes one upload as an event, with a file path or text content, a progress percent, a
 * status, and game circle and block ids. gameCircleId, gameCircleName, blockIds and oldBlockIds
 * have no defaults, so every construction must pass them.
 */
package com.meta.pojos.event

/**
 * 文件上传事件
 */
class UploadFileEvent(
    //如果是文件上传，这里就是文件路径
    val path: String? = null,
    //是文件还是文字
    val type: String? = null,
    //现在的进度
    val percent: Double = 0.0,
    //UPLOAD_START,UPLOAD_PROGRESS,等枚举
    val status: String? = null,
    val content: String? = null,
    var title: String? = null,
    var resId: String? = null,
    var gameCircleId: String,
    var gameCircleName: String,
    var blockIds: String?,
    var oldBlockIds: String?,
    val isRecordData: Boolean = false
) {

    /**
     * These are plain string values for the type and status fields, and type takes UPLOAD_FILE or
     * UPLOAD_TEXT.
     */
    companion object {
        const val UPLOAD_FILE = "file"
        const val UPLOAD_TEXT = "text"
        const val UPLOAD_START = "uploadStart"
        const val UPLOAD_PROGRESS = "uploadProgress"
        const val UPLOAD_FAILED = "uploadFailed"
        const val PUBLISH_SUCCESS = "publishSuccess"
        const val PUBLISH_FIELD = "publishField"
        const val PUBLISH_ILLEGAL = "publishIllegal"
        const val EDITE_SUCCESS = "editSuccess"
        const val UPLOAD_AGAIN = "uploadAgain"
        const val UPLOAD_FORBID = "uploadForbid"
    }
}
