package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

data class GetRedPacketParams(val interval: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only interval; createFromParcel must read exactly one Int, in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(interval)
    }

    class Creator : Parcelable.Creator<GetRedPacketParams> {
        override fun createFromParcel(parcel: Parcel): GetRedPacketParams {
            return GetRedPacketParams(parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetRedPacketParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetRedPacketParams> = Creator()
    }
}
