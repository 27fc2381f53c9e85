/*
 * Singleton reward type built from 4 and a fixed key, and made Parcelable so it can pass through a
 * Parcel and come back as the same object.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

object BigReward : RewardType(4, "big_red_packet") {

    @JvmField
    val CREATOR = object : Parcelable.Creator<BigReward> {
        override fun createFromParcel(parcel: Parcel): BigReward {
            // Reads the one int that writeToParcel wrote, which keeps the Parcel in step, then
            // returns the singleton.
            parcel.readInt()
            return BigReward
        }

        override fun newArray(size: Int) = arrayOfNulls<BigReward>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
