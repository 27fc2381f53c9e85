/*
 * Singleton reward type built from 7, and made Parcelable by writing and reading a single int so
 * it survives a Parcel round trip.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

object DailySignReward : RewardType(7) {

    @JvmField
    val CREATOR = object : Parcelable.Creator<DailySignReward> {
        override fun createFromParcel(parcel: Parcel): DailySignReward {
            // Reads the int written by writeToParcel before returning the singleton.
            parcel.readInt()
            return DailySignReward
        }

        override fun newArray(size: Int) = arrayOfNulls<DailySignReward>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
