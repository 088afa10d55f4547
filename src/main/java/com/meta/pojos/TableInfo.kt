/*
 * Holds a named entry with an id and jump URL that can be passed through a Parcel or Java
 * serialization.
 */
package com.meta.pojos

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class TableInfo(var name: String?, var id: Int, var jumpUrl: String?) :
    Parcelable, Serializable {

    /**
     * Reads name, id, then jumpUrl, the same order writeToParcel writes them, so changing one
     * order alone misreads data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    fun isValid(): Boolean {
        // Needs both strings non-null and non-empty, and leaves id unchecked.
        return !name.isNullOrEmpty() && !jumpUrl.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeString(jumpUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TableInfo> {
        override fun createFromParcel(parcel: Parcel): TableInfo {
            return TableInfo(parcel)
        }

        override fun newArray(size: Int): Array<TableInfo?> {
            return arrayOfNulls(size)
        }
    }
}
