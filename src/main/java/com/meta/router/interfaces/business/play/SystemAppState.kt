/*
 * Pairs a package name with the outcome of a system install or uninstall. The constructor is
 * private, so instances come only from the companion factories, each of which fixes one of the
 * four state constants.
 */
package com.meta.router.interfaces.business.play

class SystemAppState private constructor(
    val pkgName: String,
    val state: Int
) {
    /**
     * No predicate exists for STATE_UNINSTALL_FAILED, so callers test state against that constant
     * directly.
     */
    fun isInstallFailed() = state == STATE_INSTALL_FAILED
    fun isUninstallSucceed() = state == STATE_UNINSTALL_SUCCEED
    fun isInstallSucceed() = state == STATE_INSTALL_SUCCEED

    companion object {
        /**
         * installation succeed
         */
        const val STATE_INSTALL_SUCCEED = 1

        /**
         * uninstallation succeed
         */
        const val STATE_UNINSTALL_SUCCEED = 2

        /**
         * installation failed
         */
        const val STATE_INSTALL_FAILED = 3

        /**
         * uninstallation failed
         */
        const val STATE_UNINSTALL_FAILED = 4

        /**
         * For example, installFailed(pkg) yields state 3, which makes isInstallFailed() true and
         * the other two checks false.
         */
        fun installSucceed(pkgName: String) = SystemAppState(pkgName, STATE_INSTALL_SUCCEED)
        fun uninstallSuccess(pkgName: String) = SystemAppState(pkgName, STATE_UNINSTALL_SUCCEED)
        fun installFailed(pkgName: String) = SystemAppState(pkgName, STATE_INSTALL_FAILED)
        fun uninstallFailed(pkgName: String) = SystemAppState(pkgName, STATE_UNINSTALL_FAILED)
    }
}
