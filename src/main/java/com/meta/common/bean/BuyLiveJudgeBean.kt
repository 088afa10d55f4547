/*
 * Wraps a nullable game record that other Android components can receive as a Parcelable. CREATOR
 * rebuilds the record through the parcel constructor, which reads fields in the same order
 * writeToParcel writes them.
 */
package com.meta.common.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.meta.common.base.BaseBean

data class BuyLiveJudgeBean(var data: BuyLiveData?) : BaseBean() {

    data class BuyLiveData(var gameId: Int = 0, var packageName: String? = null, var channelName: String? = null) : Parcelable {

        /**
         * Reads must match the write order Int, String, String; swapping the two string reads
         * would exchange packageName and channelName without error.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(gameId)
            parcel.writeString(packageName)
            parcel.writeString(channelName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * True only when channelName is neither null nor empty, so an empty string counts as no
         * channel.
         */
        fun hasChannelName(): Boolean {
            return !TextUtils.isEmpty(channelName)
        }

        companion object CREATOR : Parcelable.Creator<BuyLiveData> {
            override fun createFromParcel(parcel: Parcel): BuyLiveData {
                return BuyLiveData(parcel)
            }

            override fun newArray(size: Int): Array<BuyLiveData?> {
                return arrayOfNulls(size)
            }
        }

    }
}
