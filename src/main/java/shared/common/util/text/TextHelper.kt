package shared.common.util.text

import java.net.URLEncoder

object TextHelper {

    /** The map as a url query (a=1&b=2), keys and values encoded; null when there is no map. */
    fun joinParams(map: Map<String, String>?): String? =
        map?.entries?.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
}
