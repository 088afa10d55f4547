package app.base.util.text

import common.support.resource.text.ResourceHelper

/** The string resource with this id, formatted with the given arguments. */
fun Int.string(vararg args: Any): String = ResourceHelper.formatString(this, *args)
