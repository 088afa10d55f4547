/*
 * Preloads video URLs in the background through a local proxy server. preload registers a URL in
 * PreloadCache and posts a message to a control thread, which hands preloadNext to a pool of at
 * most two threads. Each worker reads the proxied stream and discards the bytes, and it stops once
 * its entry is no longer LOADING. When both threads are busy, the pool rejects the task on the
 * control thread, which evicts the oldest entries and waits on lock until workers remove theirs.
 * start must be called first, because server and the handler are lateinit.
 */
package app.video.preload

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import androidx.annotation.MainThread
import app.video.IoUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import lib.videocache.PreloadListener
import lib.videocache.ProxyServer

/**
 * This one object is the server's progress listener, the control handler's callback and the pool's
 * rejection handler.
 */
object PreloadController : PreloadListener, Handler.Callback, RejectedExecutionHandler {

    // 预加载线程池，线程数量最多 2 个
    private val preloadExecutor = ThreadPoolExecutor(0, 2, 1L, TimeUnit.SECONDS, SynchronousQueue())

    // 预加载缓存记录，控制预加载数量，停止不再需要预加载的任务
    private val preloadCache = PreloadCache()

    // 当前是否已经开始
    private var started = false

    /**
     * Set in start; using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var server: ProxyServer
    private lateinit var controlThread: HandlerThread
    private lateinit var controlHandler: Handler

    fun getProxyUrl(url: String): String {
        return server.getProxyUrl(url)
    }

    fun preload(url: String) {
        // 缓存了则直接忽略
        if (server.isCached(url)) {
            log("already cached, return")
            return
        }

        // register returns false when the URL is already queued or loading, and in that case moves
        // it to the newest position.
        val duplicated = !preloadCache.register(url, server.getProxyUrl(url))
        if (duplicated) {
            log("is preloading $url, return")
            return
        }

        log("to preload $url")
        server.preload(this, url)

        // Each newly accepted URL posts exactly one message, which leads to one worker dispatch.
        scheduleNextPreload()
    }

    // 更新进度
    override fun onProgress(file: File?, url: String?, percent: Int) {
        // Only every tenth percent is logged, for example 0, 10 and 20.
        if (percent % 10 == 0) {
            log("preload progress $url, $percent%")
        }
    }

    // 下一个预加载通过控制线程调度
    private fun scheduleNextPreload() {
        // Posting instead of executing here means that rejection and its blocking wait happen on
        // the control thread, not on the caller's thread.
        controlHandler.obtainMessage(MSG_CALL_AGAIN).sendToTarget()
    }

    /**
     * 创建代理服务器并启动控制线程
     */
    @MainThread
    fun start(context: Context) {
        // A repeated start is ignored until stop resets the flag.
        if (started) {
            return
        }
        started = true

        server = ProxyServer(context)

        controlThread = HandlerThread("video_preload_control")

        // Installed before the handler exists, so every rejected task reaches rejectedExecution.
        preloadExecutor.setRejectedExecutionHandler(this)

        controlThread.start()
        controlHandler = Handler(controlThread.looper, this)
    }

    @MainThread
    fun stop() {
        started = false

        // Once the cache is empty, each worker finds a null entry on its next read and stops.
        preloadCache.clear()
        server.removeListener(this)
        server.shutdown()
        controlHandler.removeMessages(MSG_CALL_AGAIN)
        // Wakes a control thread blocked in rejectedExecution; with the count now 0, its loop
        // exits.
        synchronized(lock) {
            lock.notifyAll()
        }
        controlThread.quitSafely()

        log("quit!")
    }

    // 线程池中的线程都在运行时任务被拒绝：
    // 任务数超过线程数时中止最老的任务，并等待有线程释放
    private val lock = Object()
    /**
     * Runs on the control thread, blocking it until the entry count drops to 2. The oldest entry
     * is removed when idle, or else marked aborted so its loader stops, and a fresh message replaces the dropped task.
     */
    override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
        if (executor == null || executor.isTerminating || executor.isShutdown) {
            return
        }

        synchronized(lock) {
            // Idle and loading entries both count. For example, with 3 entries and 2 busy threads,
            // the oldest entry is evicted and the loop waits until a worker removes its own entry.
            while (preloadCache.count() > PRELOAD_THREAD_COUNT) {
                val aborted = preloadCache.evictOldest()
                log("abort preload ${aborted?.url} to load ${preloadCache.findIdle()?.url}")

                log("wait for release thread, tasks ${preloadCache.count()}, thread count $PRELOAD_THREAD_COUNT")
                try {
                    // wait releases lock, so a finishing worker can enter it to notify.
                    lock.wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            log("got a thread, go")
            // A new message is posted instead of retrying r, so the next idle entry is chosen
            // afresh.
            scheduleNextPreload()
        }
    }

    fun log(msg: String) {
        Log.v("video_preload", msg)
    }

    override fun handleMessage(msg: Message?): Boolean {
        msg ?: return true
        when (msg.what) {
            // The SynchronousQueue holds no tasks, so when both threads are busy, execute calls
            // rejectedExecution right here on the control thread.
            MSG_CALL_AGAIN -> preloadExecutor.execute { preloadNext() }
            else -> {}
        }

        return true
    }

    // 从预加载缓存中拿取任务出来使用，使用结束后解除阻塞
    private fun preloadNext() {
        // Returns null when every entry is already loading or none remain.
        val entry = preloadCache.acquireIdle()
        entry ?: return

        val url = try {
            URL(entry.proxyUrl)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            // An entry whose proxy URL cannot be parsed is dropped, so it no longer counts toward
            // the limit.
            preloadCache.removeEntry(entry.url)
            return
        }

        log("start preload ${entry.url}")

        var stream: InputStream? = null
        try {
            val buffer = ByteArray(TYPICAL_BLOCK_SIZE)

            val conn = url.openConnection()
            // The 3-second timeouts limit how long a stalled connection keeps a pool thread.
            conn.connectTimeout = TIME_OUT_MILLIS
            conn.readTimeout = TIME_OUT_MILLIS
            stream = conn.inputStream

            // Bytes read are discarded. Reading stops once the entry is no longer STATUS_LOADING,
            // meaning it was aborted or cleared by stop.
            while (stream.read(buffer) != -1) {

                // The entry is looked up again on each chunk, because eviction or stop changes it
                // from another thread.
                val current = preloadCache.getEntry(entry.url)
                val canceled = PreloadVideoWrapper.STATUS_LOADING != current?.status
                if (canceled) {
                    break
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
            log("$e, ${entry.url}")
        } finally {
            IoUtils.close(stream)
        }

        val aborted = preloadCache.getEntry(entry.url)
        if (aborted != null && PreloadVideoWrapper.STATUS_ABORTED == aborted.status) {
            log("preload aborted ${entry.url}")
        } else {
            log("preload finished ${entry.url}")
        }

        // The entry is removed before notifying, so the waiting rejection loop sees the lower
        // count.
        preloadCache.removeEntry(entry.url)
        // 完成后解除阻塞
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    /**
     * Matches the pool's maximum of 2 threads.
     */
    private const val PRELOAD_THREAD_COUNT = 2

    private const val TYPICAL_BLOCK_SIZE = 10 * 1024
    private const val TIME_OUT_MILLIS = 3000

    private const val MSG_CALL_AGAIN = 1

}
