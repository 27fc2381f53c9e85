/*
 * Parcelable singleton RewardType built with 0 and no key string; it writes one placeholder int
 * and unparcels to the same instance.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

object NoneReward : RewardType(0), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents() = 0

    @JvmField
    val CREATOR = object : Parcelable.Creator<NoneReward> {
        override fun createFromParcel(src: Parcel): NoneReward {
            // Reads the int back only to keep the parcel position consistent.
            src.readInt()
            return NoneReward
        }

        override fun newArray(size: Int): Array<NoneReward?> {
            return arrayOfNulls(size)
        }
    }
}
