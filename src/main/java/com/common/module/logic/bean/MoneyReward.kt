/*
 * Parcelable singleton RewardType constructed with 6. The parcel carries only a placeholder int;
 * unparceling reads it and then returns the same MoneyReward object instead of building a new one.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * desc   : 真红包奖励
 */
object MoneyReward : RewardType(6), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents() = 0

    @JvmField
    val CREATOR = object : Parcelable.Creator<MoneyReward> {
        override fun createFromParcel(src: Parcel): MoneyReward {
            src.readInt()
            return MoneyReward
        }

        override fun newArray(size: Int): Array<MoneyReward?> {
            return arrayOfNulls(size)
        }
    }
}
