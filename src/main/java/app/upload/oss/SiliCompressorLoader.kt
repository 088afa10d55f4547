/*
 * Compresses videos by loading a compressor class from the file at the decode path and calling its
 * compressVideo method through reflection. The loaded instance and Method are cached in the
 * object's fields. compressVideo calls loadCompressor first, which builds them only while either
 * field is still null. Load failures are swallowed, so the fields stay null and the next call
 * tries again.
 */
package app.upload.oss

import android.content.Context
import android.util.Log
import dalvik.system.BaseDexClassLoader
import dalvik.system.DexClassLoader
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object SiliCompressorLoader {
    /**
     * Both fields are set together only after a fully successful load; after that, a different
     * decodePath has no effect.
     */
    private var loaderInstance: Any? = null
    private var compressMethod: Method? = null

    /**
     * 加载并初始化 SiliCompressor 对象
     * @param context 上下文对象
     * @param decodePath 解码路径
     */
    private fun loadCompressor(context: Context, decodePath: String) {
        Log.d("本地解密后路径", decodePath)
        try {
            if (compressMethod == null || loaderInstance == null) {
                val classLoader = context.classLoader as BaseDexClassLoader
                val m_dex =
                    DexClassLoader(decodePath, context.cacheDir?.absolutePath, null, classLoader.parent)
                val m_convert_class: Class<*> =
                    Class.forName("com.iceteck.silicompressorr.ISiliCompressor", false, m_dex)

                val declaredConstructor: Constructor<*> =
                    m_convert_class.getDeclaredConstructor()
                declaredConstructor.isAccessible = true
                val instance = declaredConstructor.newInstance()

                val method = m_convert_class.getMethod(
                    "compressVideo",
                    Context::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java
                )
                method.isAccessible = true
                compressMethod = method
                loaderInstance = instance
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 压缩视频
     * @param context 上下文对象
     * @param videoPath 视频路径
     * @param bitRate 传给 compressVideo 的第一个 int 参数
     * @param compress 传给 compressVideo 的第二个 int 参数
     * @param decodePath 解码路径
     * @return compressVideo 的返回值，失败时为 null
     */
    fun compressVideo(context: Context, videoPath: String, bitRate: Int, compress: Int, decodePath: String): String? {
        var destPath: String? = null
        var result: Any? = null
        loadCompressor(context, decodePath)
        try {
            destPath = UploadFileHelper.getCacheDirPath(context, "small_video")
            // If nothing was loaded, the safe call yields null and the method returns null; a
            // non-String result makes the cast below throw ClassCastException, which is caught.
            result = compressMethod?.invoke(loaderInstance, context, videoPath, destPath, bitRate, compress, 900000)
            Log.d("热加载", "拿到结果了 :$result")
            return result as String?
        } catch (e: Exception) {
            // Deletes what is at destPath only when that path was obtained before the failure.
            if(destPath.isNullOrBlank().not()) UploadFileHelper.deleteFile(File(destPath))
            e.printStackTrace()
            return null
        }
    }
}
