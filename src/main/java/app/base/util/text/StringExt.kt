package app.base.util.text

import com.meta.common.base.LibApp

/** The string resource with this id, formatted with the given arguments. */
fun Int.string(vararg args: Any): String = LibApp.context.getString(this, *args)
