/*
 * Makes the LevelReward singleton Parcelable by writing one placeholder int; unparceling returns
 * the same object, so identity checks still hold after transfer.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * desc   : 等级红包奖励
 */
object LevelReward : RewardType(2, "pass_red_packet"), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents() = 0

    @JvmField
    val CREATOR = object : Parcelable.Creator<LevelReward> {
        override fun createFromParcel(src: Parcel): LevelReward {
            // Consumes the placeholder int so the parcel position stays aligned with what
            // writeToParcel wrote.
            src.readInt()
            return LevelReward
        }

        override fun newArray(size: Int): Array<LevelReward?> {
            return arrayOfNulls(size)
        }
    }
}
