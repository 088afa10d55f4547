package app.base.space.storage.helper

import android.content.Context

/**
 * The storage-space helper MainManager's clean-up starts with: it keeps the application context
 * for the space checks that follow.
 */
class SpaceHelper private constructor() {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val helper by lazy { SpaceHelper() }

        @JvmStatic
        fun getInstance(): SpaceHelper = helper
    }
}
