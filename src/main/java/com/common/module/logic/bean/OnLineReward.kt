/*
 * Parcelable singleton RewardType built with 3 and line_red_packet; writeToParcel emits one
 * placeholder int.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * desc   : 在线红包奖励
 */
object OnLineReward : RewardType(3, "line_red_packet"), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents() = 0

    @JvmField
    val CREATOR = object : Parcelable.Creator<OnLineReward> {
        override fun createFromParcel(src: Parcel): OnLineReward {
            src.readInt()
            return OnLineReward
        }

        override fun newArray(size: Int): Array<OnLineReward?> {
            return arrayOfNulls(size)
        }
    }
}
