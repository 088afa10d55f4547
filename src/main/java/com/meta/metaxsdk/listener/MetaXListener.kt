/*
 * Declares callbacks for dialog button clicks, going home and quitting games.
 */
package com.meta.metaxsdk.listener

interface MetaXListener {
    /**
     * Both reason and pkgName may be null.
     */
    fun onDialogBtnClick(type:Int,btnPos:Int, reason: Int?, pkgName:String?)
    fun goHome()
    fun quitGame(pkgName: String?)
}
