/*
 * Declares the workspace contract for the user's games, favorites and stored user data. Most
 * queries deliver results through callbacks, while current space size and space grade are returned
 * directly as integers.
 */
package com.meta.router.interfaces.business.workspace

import com.meta.pojos.TorteRioInfoEx
import com.meta.pojos.UserCollectionData
import com.meta.router.IModuleApi

interface IDeleteModule : IModuleApi {
    fun getMyGame(callback: (gameList: List<TorteRioInfoEx>) -> Unit)
    fun getFavoriteGame(gameId: String, callback: (id: Long) -> Unit)
    fun addFavoriteGame(gameId: String, callback: (isSuccess: Boolean) -> Unit)
    fun cancelFavoriteGame(gameId: String, callback: (isSuccess: Boolean) -> Unit)
    fun getCurrentSpaceSize(): Int
    fun getSpaceGrade(): Int
    fun getFavoriteGamesByUuid(callback: (gameList: List<UserCollectionData>) -> Unit)
    fun getAllUserDataPkgName(callback: (pkgNames: List<String>) -> Unit)

    /**
     * ignorePkg defaults to null, so auto clearing can start with no arguments.
     */
    fun startAutoClear(ignorePkg: String? = null)
}
