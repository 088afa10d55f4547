/*
 * Reads the "v3e_d7s" JSON blob, whose keys are class names, and passes every
 * @ValueDelegate-annotated method of each class to ValueDelegateManager.register. The array stored
 * under each key is only logged. An unknown class name makes Class.forName throw, which stops the
 * remaining registrations.
 */
package app.bootstrap

import com.meta.p4n.delegate.ValueDelegateManager
import com.meta.p4n.tags.ValueDelegate
import com.meta.p4n.trace.Logger

internal class ValueDelegateHandler : BaseHandler() {

    fun registerDelegates() {
        val jsonObject = readJsonField("v3e_d7s")
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val jsonArray = jsonObject.getJSONArray(key)
            LOG3.i(jsonArray)
            val clazz = Class.forName(key)
            clazz.declaredMethods.forEach {
                val d7s = it.getAnnotation(ValueDelegate::class.java) ?: return@forEach
                ValueDelegateManager.register(clazz, it, d7s)
            }
        }
    }

    companion object {
        @JvmField
        val LOG3 = Logger.get("@ValueDelegates")
    }
}
