package appconfig.common.env.core

/**
 * Which channel flavour this build is. This build is the plain app, so every flavour check is
 * false.
 */
object BuildChannel {

    /** Whether the build is any channel flavour at all. */
    fun isEnabled(): Boolean = false

    fun isShequ(): Boolean = false

    fun isStickEmpire(): Boolean = false

    fun isRocket(): Boolean = false
}
