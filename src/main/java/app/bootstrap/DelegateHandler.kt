/*
 * Both delegate lists are built once, while the handler is constructed. Each list comes from
 * reading a registry JSON field whose keys are class names, keeping every declared method that
 * carries the matching annotation, paired with its timing. onApplication and onActivity walk their
 * list in that order and invoke each method whose declared timing accepts the given one. The
 * application or activity is passed as the single argument. A failing delegate is logged and
 * handed to handleError.
 */
package app.bootstrap

import android.app.Activity
import android.app.Application
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.trace.Logger
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Calls the @ApplicationDelegate and @ActivityDelegate members of the registry (a9n_d7s, a6y_d7s)
 * at the timing each one names; ALL matches every timing.
 */
internal class DelegateHandler : BaseHandler() {

    private val applicationDelegates = collect("a9n_d7s") { it.getAnnotation(ApplicationDelegate::class.java)?.timing }
    private val activityDelegates = collect("a6y_d7s") { it.getAnnotation(ActivityDelegate::class.java)?.timing }

    /**
     * Class.forName throws for a key that names no class, and nothing here catches it, so
     * construction fails.
     */
    private fun <T> collect(field: String, timingOf: (Method) -> T?): List<Pair<T, Method>> {
        val result = ArrayList<Pair<T, Method>>()
        val mapping = readJsonField(field)
        val classes = mapping.keys()
        while (classes.hasNext()) {
            val clazz = Class.forName(classes.next())
            clazz.declaredMethods.forEach {
                // A method without the annotation gives a null timing and is skipped;
                // setAccessible then lets private delegate methods be invoked.
                val timing = timingOf(it) ?: return@forEach
                it.isAccessible = true
                result.add(timing to it)
            }
        }
        return result
    }

    fun onApplication(timing: ApplicationTiming, application: Application) {
        applicationDelegates.forEach { (declared, method) ->
            if (declared.isTiming(timing)) invoke(method, application)
        }
    }

    fun onActivity(timing: ActivityTiming, activity: Activity) {
        activityDelegates.forEach { (declared, method) ->
            if (declared.isTiming(timing)) invoke(method, activity)
        }
    }

    // A static member is called as it is; one of a Kotlin object without @JvmStatic on its INSTANCE.
    private fun invoke(method: Method, argument: Any) {
        try {
            val receiver = if (Modifier.isStatic(method.modifiers)) null
            else method.declaringClass.getDeclaredField("INSTANCE").get(null)
            method.invoke(receiver, argument)
        } catch (t: Throwable) {
            LOG4.w("delegate failed", method, t)
            handleError(t)
        }
    }

    companion object {
        @JvmField
        val LOG4 = Logger.get("@Delegates")
    }
}
