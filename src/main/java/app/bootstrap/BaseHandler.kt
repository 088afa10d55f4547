/*
 * Base class for the bootstrap handlers. It gives them shared error handling, process-gated and
 * background execution, and reading of JSON blobs stored as byte-array static fields on a
 * generated class. All subclasses share the companion's logger and thread pool.
 */
package app.bootstrap

import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

internal open class BaseHandler {

    fun reportError(error : String) {
        this.handleError(RuntimeException(error))
    }

    /**
     * In debug mode the error is rethrown, so the caller fails. Otherwise it is only printed and
     * execution continues.
     */
    fun handleError(throwable : Throwable) {
        if (AppHost.debugMode) {
            throw throwable
        } else {
            throwable.printStackTrace()
        }
    }

    /**
     * The action runs inline only when type equals the resolved process type or is A.
     * resolveProcessType throws if the type cannot be determined.
     */
    fun runOnProcess(type: ProcessType, action: () -> Unit) {
        if (type === AppHost.resolveProcessType() ||
            type == ProcessType.A) {
            action()
        }
    }

    fun runAsync(action: () -> Unit) {
        executor.execute {
            action()
        }
    }

    // Reads a UTF-8 JSON byte array from a static field of the generated init class
    fun readJsonField(name: String): JSONObject {
        return try {
            val clazz = Class.forName("com.meta.box.initialize.__I_n_i_t__")
            val field = clazz.getDeclaredField(name)
            val res = String(field[null] as ByteArray, Charsets.UTF_8)
            JSONObject(res).apply {
                LOG.i("get json:", name, this)
            }
        }catch (err: Throwable) {
            LOG.w("__Init__ reflect failed", err)
            throw err
        }
    }

    companion object {
        @JvmField
        val LOG = Logger.get("base-handler")
        /**
         * This is an unbounded cached pool, so runAsync tasks may run concurrently on reused or
         * new threads, with no guaranteed order.
         */
        @JvmField
        val executor: ExecutorService = Executors.newCachedThreadPool()
    }
}
