/*
 * Drives the A/B flow on background HandlerThreads, all messages going through handleMessage.
 * start creates the core thread and posts an init message; init polls AbRepository.isPrepared
 * every second until true, then, if config.isEnabled holds, starts a second thread that requests
 * the config with retries. Into-group requests queue on the core thread and are retried 5 s apart
 * while the repository allows. enqueueIntoGroup drops vids until start has run.
 */
package app.abtest

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.logger.AbLogger

/**
 * AB测试追踪器
 * 负责管理A/B测试配置的初始化和请求发送
 */
object AbTracker : Handler.Callback {
    // 配置文件
    private lateinit var config: AbConfig
    // AB测试仓库
    private lateinit var abRepository: AbRepository
    // 应用程序实例
    private lateinit var application: Application

    // 日志处理线程的Handler
    private var logHandler: Handler? = null
    // 核心处理线程的Handler
    private lateinit var coreHandler: Handler

    /**
     * Written only after coreHandler is assigned, so a reader that sees true also sees the
     * handler.
     */
    @Volatile
    private var initialized = false
    /**
     * 启动AB测试追踪器
     * @param application Android应用程序实例
     * @param config AB测试配置
     * @param abRepository AB测试仓库
     */
    fun start(
        application: Application,
        config: AbConfig,
        abRepository: AbRepository
    ) {
        this.application = application
        this.config = config
        this.abRepository = abRepository

        // 初始化核心处理线程
        val coreThread = HandlerThread("pandora-tracker-core").also { it.start() }
        // Passing this as the callback runs handleMessage on the core thread.
        coreHandler = Handler(coreThread.looper, this)
        coreHandler.sendEmptyMessage(WHAT_INIT)
        initialized = true
    }

    /**
     * 将vid加入AB组
     * @param vid 分组标识
     */
    fun enqueueIntoGroup(vid: String) {
        if (!initialized) {
            return
        }
        coreHandler.obtainMessage(WHAT_REQUEST_INTO_GROUP).apply {
            obj = vid
        }.also {
            // 发送消息到核心线程以处理AB组加入
            coreHandler.sendMessage(it)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 当是WHAT_INIT时
            WHAT_INIT -> {
                AbLogger.log("WHAT_INIT")
                // 如果AB测试仓库准备好了
                if (abRepository.isPrepared()) {
                    // 如果配置是启用并且只适用于主程序
                    if (config.isEnabled(application)) {
                        // 启动日志处理线程
                        val logThread = HandlerThread("pandora-tracker-log").also { it.start() }
                        // 设置日志处理线程的消息回调为当前类
                        logHandler = Handler(logThread.looper, this)
                        // 发送消息以获取配置
                        logHandler?.sendEmptyMessage(WHAT_INIT_AB_CONFIG)
                    }
                } else {
                    // Clears any pending init first so only one delayed retry waits.
                    coreHandler.removeMessages(msg.what)
                    // 当AB测试仓库未准备好时，发送延迟消息重试
                    coreHandler.sendEmptyMessageDelayed(msg.what, 1000)
                }
            }
            // 当是WHAT_INIT_AB_CONFIG时
            WHAT_INIT_AB_CONFIG -> {
                AbLogger.log("WHAT_INIT_AB_CONFIG")
                // 请求AB配置
                val isOk = abRepository.requestAbConfig()
                // 判断是否重试
                if (!isOk) {
                    // 能否重试取决于配置请求的次数
                    if (abRepository.canRequest()) {
                        // Retries 1 s apart until a config is held, then 10 s apart, stopping once
                        // 10 requests were counted.
                        val retryInterval = abRepository.getRetryInterval()
                        AbLogger.log("retry request ab config", retryInterval)
                        // 使用日志处理器延迟重试
                        logHandler?.sendEmptyMessageDelayed(msg.what, retryInterval)
                    }
                }
            }

            // 当是WHAT_REQUEST_INTO_GROUP时
            WHAT_REQUEST_INTO_GROUP -> {
                AbLogger.log("WHAT_REQUEST_INTO_GROUP")
                val vid = msg.obj as String
                // 请求进入AB组
                val isOk = abRepository.requestIntoGroup(vid)
                // 请求失败时按次数重试
                if (!isOk) {
                    // Limited by the repository's per-vid count: with attempts 1 and 2 a retry is
                    // queued, after the 3rd none.
                    if (abRepository.shouldRetryIntoGroup(vid)) {
                        AbLogger.log("retry request into group")
                        coreHandler.sendMessageDelayed(
                            coreHandler.obtainMessage(msg.what, vid),
                            REQUEST_MEMBER_INTERVAL
                        )
                    }
                }

            }

            // 当是WHAT_FLUSH时
            WHAT_FLUSH -> {
                AbLogger.log("WHAT_FLUSH")
            }

            // 处理其他情况
            else -> {
                AbLogger.log("else")
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false
    }

    // 请求会员组间隔时间
    private const val REQUEST_MEMBER_INTERVAL = 5 * 1000L

    // 初始化
    private const val WHAT_INIT = 1
    // 初始化AB配置
    private const val WHAT_INIT_AB_CONFIG = 2
    // 请求加入AB组
    private const val WHAT_REQUEST_INTO_GROUP = 3
    // 刷新
    private const val WHAT_FLUSH = 4
}
