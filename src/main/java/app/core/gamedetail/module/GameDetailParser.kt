package app.core.gamedetail.module

import android.graphics.drawable.Drawable
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParser
import com.meta.pojos.TorteRioInfo

/**
 * Turns a game detail body (getGameDetailById, getGameDetailByPackageName, or the game's CDN file)
 * into the detail bean: {"return_code":200,"data":{game}} or the bare game object, in
 * TorteRioInfo's field names. Any other answer, or a game with neither id nor package, is null.
 */
object GameDetailParser {

    private val gson = GsonBuilder()
        .registerTypeAdapter(CharSequence::class.java, JsonDeserializer { json, _, _ -> json.asString })
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes) = f.declaredClass == Drawable::class.java
            override fun shouldSkipClass(clazz: Class<*>) = false
        })
        .create()

    @JvmStatic
    fun parse(body: String?): TorteRioInfo? {
        return try {
            val root = JsonParser.parseString(body ?: return null).asJsonObject
            val game = if (root.has("return_code")) root["data"].takeIf { root["return_code"].asInt == 200 } else root
            if (game == null || !game.isJsonObject) return null
            gson.fromJson(game, TorteRioInfo::class.java)?.takeIf { it.gid > 0 || !it.packageName.isNullOrEmpty() }
        } catch (e: Exception) {
            null
        }
    }
}
