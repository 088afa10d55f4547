package com.meta.ipc.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.meta.ipc.IPC
import java.io.Serializable

/**
 * Content provider that serves IPC.getProxy calls in its process: call() runs the static method
 * of the bound implementation class that matches the method name and parameter types, and
 * returns its result. The data methods are unused.
 */
abstract class BaseIPC : ContentProvider() {

    override fun onCreate(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = extras!!
        bundle.classLoader = javaClass.classLoader
        val impl = Class.forName(bundle.getString(IPC.KEY_IMPL)!!)
        val types = bundle.getStringArray(IPC.KEY_TYPES)!!.toList()
        val args = bundle.getSerializable(IPC.KEY_ARGS) as Array<Any?>
        val target = impl.methods.first { m -> m.name == method && m.parameterTypes.map { it.name } == types }
        val result = target.invoke(null, *args)
        return Bundle().apply { putSerializable(IPC.KEY_RESULT, result as Serializable?) }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
