/*
 * Cuts videos and extracts thumbnail frames by loading an editor class from a dex file and calling
 * it through reflection. Each public call first runs getVideoEditorMethod, which loads the class,
 * creates one instance and looks up the frame method on first use, then caches them in the
 * object's fields. Later calls reuse that cached instance. Any reflective or plugin failure is
 * caught, so callers get null or false instead of an exception.
 */
package com.meta.record.util

import android.content.Context
import android.util.Log
import com.meta.common.utils.VideoCompressFileUtil
import com.meta.common.utils.VideoInvocationHandler
import com.meta.p4n.trace.L
import dalvik.system.DexClassLoader
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 通过动态加载的视频编辑插件裁剪视频、截取缩略图
 */
object FileEditorUtil {
    /**
     * Evaluated once, when the object is first accessed.
     */
    val path: String = VideoCompressFileUtil.getVideoEditDecodePath()
    var forName: Class<*>? = null
    var newInstance: Any? = null
    var myCallbackClazz: Class<*>? = null
    var methodCutVideo: Method? = null
    private var methodFrame: Method? = null

    /**
     * 加载本地视频编辑插件及截取缩略图的方法
     */
    private fun getVideoEditorMethod(context: Context, path: String) {
        Log.d("本地视频编辑解密后路径", path)
        try {
            // Loads only when some piece is missing; once all three are set, later calls skip
            // loading.
            if (newInstance == null || forName == null || myCallbackClazz == null) {
                val loader = context.classLoader
                // Uses the parent of the app's loader, so the plugin's classes are resolved from
                // the dex file rather than through the app's own loader.
                val dLoader = DexClassLoader(path, context.cacheDir?.absolutePath, null, loader.parent)
                forName = Class.forName("com.meta.editor.IFileEditor", false, dLoader)
                myCallbackClazz = Class.forName("com.meta.editor.IFileEditor\$OnVideoEditorProgressListener", false, dLoader)
                forName?.run {
                    // The no-argument constructor is made accessible so it can be called even if
                    // it is not public.
                    val drawConstructor: Constructor<*>? = getDeclaredConstructor()
                    drawConstructor?.isAccessible = true
                    newInstance = drawConstructor?.newInstance()
                }
            }
            forName?.run {
                if (methodFrame == null) {
                    // Looked up as (String, String, int, long), matching the arguments passed in
                    // executeGetFrame.
                    methodFrame = getMethod("executeGetFrame", String::class.java, String::class.java, Integer.TYPE, java.lang.Long.TYPE)
                    methodFrame?.isAccessible = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * videoFile: 输入视频路径
     * startMS: 开始时间
     * endMS: 结束时间
     * myHandler: 通过反射生成代理，用于接收进度回调
     */
    fun executeCutVideo(
        context: Context,
        videoFile: String,
        startMS: Long,
        endMS: Long,
        myHandler: VideoInvocationHandler?
    ): String? {
        getVideoEditorMethod(context, path)
        return try {
            // Looked up again on every call, with the loaded listener interface as the last
            // parameter type.
            if (forName != null) {
                methodCutVideo = forName?.getMethod(
                    "executeCutVideo",
                    String::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE, myCallbackClazz
                )
                methodCutVideo?.isAccessible = true
            }
            L.d("录制视频裁剪", "forName", forName, "myCallbackClazz", myCallbackClazz, "myCallbackClazz?.classLoader", myCallbackClazz?.classLoader, "myHandler", myHandler)
            // The proxy implements the plugin's listener interface and forwards each progress
            // callback to myHandler.
            val proxy = Proxy.newProxyInstance(myCallbackClazz?.classLoader, arrayOf(myCallbackClazz), myHandler)
            val resultCut: Any? = methodCutVideo?.invoke(newInstance, videoFile, startMS, endMS, proxy)
            L.d("录制视频裁剪热加载初始化", "拿到结果了 :$resultCut")
            resultCut as String?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * fileName: 输入视频路径
     * frameDir: 缩略图输出目录
     * frameCount: 截取的帧数
     * startMs: 从第几毫秒开始
     */
    fun executeGetFrame(context: Context, fileName: String, frameDir: String, frameCount: Int, startMs: Long = 0): Boolean {
        getVideoEditorMethod(context, path)
        return try {
            // If methodFrame was never found, the result is null, and the cast below throws; the
            // catch then returns false.
            val resultFrame: Any? = methodFrame?.invoke(newInstance, fileName, frameDir, frameCount, startMs)
            L.d("视频缩略图热加载", resultFrame)
            resultFrame as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
