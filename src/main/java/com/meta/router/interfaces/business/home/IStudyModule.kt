/*
 * isStudyModel is read-only here, so switching goes through changeCurrentModel; goStudyModel takes
 * enter and exit animations as Ints.
 */
package com.meta.router.interfaces.business.home

import android.content.Context
import com.meta.router.IModuleApi

interface IStudyModule : IModuleApi {

    val isStudyModel: Boolean

    fun changeCurrentModel(isStudyModel: Boolean)

    fun setAppStartCount()

    fun goStudyModel(
        context: Context,
        enterAnim: Int,
        exitAnim: Int,
        isShowStudyToast: Boolean
    )
}
