/*
 * Fixed relative names for bundled mod assets and stored files, the path appended to the mods base
 * URL, and the minimum file count accepted.
 */
package app.mod

class ModConfig {
    //local mods
    companion object ConfigAccessor {
        @JvmStatic
        val modDirName = "mods/mod"

        @JvmStatic
        val modJsonPath = "mods/modJson"

        @JvmStatic
        val modsDirName = "mods"

        @JvmStatic
        val modApkName = "mod.apk"

        @JvmStatic
        val localModApkName = "local_mod.apk"

        @JvmStatic
        val checkPath = "/check"

        // 大于等于这个数就认为没问题
        @JvmStatic
        val minModCount = 1
    }
}
