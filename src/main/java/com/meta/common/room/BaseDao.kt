/*
 * Generic Room DAO base that gives insert, update and delete for one item, a list or varargs. Each
 * comes as a suspending form and as a blocking "sync" form. Sub-interfaces bind T to an entity,
 * and Room generates the bodies. Only insertItem replaces on a key conflict; every other insert
 * uses Room's default ABORT strategy and throws instead.
 */
package com.meta.common.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface BaseDao<T> {

    /*--------------------------------------- Insert ------------------------------------------*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: T)

    @Insert
    suspend fun insertItems(items: List<T>)

    @Insert
    suspend fun insertItems(vararg items: T)

    /**
     * Blocking variants run on the caller's thread, and Room rejects them on the main thread
     * because the builder does not allow main-thread queries.
     */
    @Insert
    fun syncInsertItem(item: T)

    @Insert
    fun syncInsertItems(items: List<T>)

    @Insert
    fun syncInsertItems(vararg items: T)


    /*--------------------------------------- Update ------------------------------------------*/
    @Update
    suspend fun updateItem(item: T)

    @Update
    suspend fun updateItems(items: List<T>)

    @Update
    suspend fun updateItems(vararg items: T)

    /**
     * Updates and deletes match rows by primary key; items with no matching row are skipped
     * without error.
     */
    @Update
    fun syncUpdateItem(item: T)

    @Update
    fun syncUpdateItems(items: List<T>)

    @Update
    fun syncUpdateItems(vararg items: T)


    /*-------------------------------------- Delete -------------------------------------------*/
    @Delete
    suspend fun deleteItem(item: T)

    @Delete
    suspend fun deleteItems(items: List<T>)

    @Delete
    suspend fun deleteItems(vararg items: T)

    @Delete
    fun syncDeleteItem(item: T)

    @Delete
    fun syncDeleteItems(items: List<T>)

    @Delete
    fun syncDeleteItems(vararg items: T)
}
