/*
 * A singleton reward type that passes 1 to RewardType and takes part in Parcelable: writeToParcel
 * stores only that code, and createFromParcel reads it and hands back the same object.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

object AnswerReward : RewardType(1) {
    @JvmField
    val CREATOR: Parcelable.Creator<AnswerReward> = Creator()

    class Creator : Parcelable.Creator<AnswerReward> {
        override fun createFromParcel(parcel: Parcel): AnswerReward {
            // Skip the reward type code written by writeToParcel
            parcel.readInt()
            return AnswerReward
        }

        override fun newArray(size: Int): Array<AnswerReward?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must stay in step with the single readInt in createFromParcel, or later values in the
        // parcel would be misread.
        out.writeInt(1)
    }
}
