/*
 * Makes the reward singleton parcelable: writeToParcel stores the constant 1, and createFromParcel
 * reads that int back, discards it and returns the same object.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

object WheelReward : RewardType(5) {
    @JvmField
    val CREATOR = object : Parcelable.Creator<WheelReward> {
        override fun createFromParcel(parcel: Parcel): WheelReward {
            parcel.readInt()
            return WheelReward
        }

        override fun newArray(size: Int): Array<WheelReward?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
