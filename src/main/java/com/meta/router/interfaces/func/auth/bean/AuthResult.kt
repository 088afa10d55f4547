/*
 * Holds the outcome of one platform authorization. The result field holds one of three codes, and
 * the companion factories fill the matching fields; authCode is left empty on cancel or error.
 */
package com.meta.router.interfaces.func.auth.bean

data class AuthResult(
        val type: PlatformType,
        val result: Int,
        val authCode: String,
        val userId: String = "",
        val errorMsg: String = ""
) {

    companion object {

        const val RESULT_OK = 1
        const val RESULT_CANCEL = 2
        const val RESULT_ERROR = 3

        fun authCancel(type: PlatformType): AuthResult {
            return AuthResult(type,
                RESULT_CANCEL, "")
        }

        fun authOk(type: PlatformType, authCode: String): AuthResult {
            return AuthResult(type,
                RESULT_OK, authCode)
        }

        fun authOk(type: PlatformType, authCode: String, userId: String): AuthResult {
            return AuthResult(type,
                RESULT_OK, authCode, userId)
        }

        /**
         * The named argument skips userId, so userId keeps its empty default while errorMsg is
         * set.
         */
        fun authError(type: PlatformType, errorMsg: String) = AuthResult(type,

            RESULT_ERROR, "", errorMsg = errorMsg)
    }

    /**
     * Only RESULT_OK counts as success, so a RESULT_ERROR result makes both checks false.
     */
    fun isSucceed() = result == RESULT_OK

    fun isCancel() = result == RESULT_CANCEL

}
