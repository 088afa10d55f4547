package app.upload.oss

import com.meta.upload.OssManager

object OssKeyBuilder {
    /**
     * 构建uploadInfo对象
     * @param path 文件路径
     * @param bucketName 存储仓位名称
     * @param delay 生成文件名时拼接在时间戳后的值
     * @param type 上传路径中的类型目录
     * @param imgWidth 图片宽度
     * @param imgHeight 图片高度
     * @param decodePath 解码路径
     * @return uploadInfo对象，无法解析路径时为 null
     */
    fun buildUploadInfo(
        path: String,
        bucketName: String,
        delay: Int,
        type: String,
        imgWidth: Int? = null,
        imgHeight: Int? = null,
        decodePath: String
    ): OssManager.UploadItem? {
        val info = UploadPathResolver.resolve(path)
        if (info != null) {
            val key = info.mimeType
            if (key != null) {
                val keyParams = key.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // 拼接UUID串
                val uuid = UuidHelper.generateId(System.currentTimeMillis().toString() + delay)
                val outKey = StringBuilder()
                if (UploadPathResolver.isVideo(info.filePath)) {
                    outKey.append("upload/video/" + type + "/" + uuid + "." + keyParams[1])
                } else if (UploadPathResolver.isImage(info.filePath)) {
                    outKey.append("upload/image/" + type + "/" + uuid + "." + keyParams[1])
                }
                return OssManager.UploadItem(
                    filePath = path,
                    key = outKey.toString(), mimeType = key, bucketName = bucketName,
                    width = imgWidth ?: -1, height = imgHeight ?: -1, decodePath = decodePath
                )
            }
        }
        return null
    }

    /**
     * 构建stringToSign数据格式
     * @param type 音、视频、图片类型
     * @param Date 当前系统时间
     * @param buckName 仓库名称
     * @param key stringToSign中的Object名称，上传阿里云所存放的文件名
     * @return stringToSign
     */
    fun buildStringToSign(
        type: String,
        Date: String,
        buckName: String,
        key: String
    ): String = "PUT\n" +  //HTTP方法（必须大写）：PUT  POST  GET  DELETE  HEAD
            "\n" +                                        //Content-MD5: 没有对body计算MD5可以为空
            type + "\n" +  //Content-Type：类型，如果不用则为空
            Date + "\n" +  //Data：当前系统的时间
            "/" + buckName + "/" + key
}
