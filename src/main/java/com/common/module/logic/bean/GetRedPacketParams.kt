/*
 * Parcelable holder of an interval and a RewardType, which defaults to AnswerReward, so it can be
 * passed between Android components. The framework finds the static CREATOR field that @JvmField
 * exposes.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

data class GetRedPacketParams(val interval: Int, val rewardType: RewardType = AnswerReward) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes interval, then the reward type; createFromParcel reads them in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(interval)
        out.writeParcelable(rewardType, flags)
    }

    class Creator : Parcelable.Creator<GetRedPacketParams> {
        override fun createFromParcel(parcel: Parcel): GetRedPacketParams {
            // The !! throws if readParcelable returns null, so a reward type must have been
            // written.
            return GetRedPacketParams(parcel.readInt(), parcel.readParcelable(RewardType::class.java.classLoader)!!)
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
