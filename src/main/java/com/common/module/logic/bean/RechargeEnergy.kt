package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Singleton with no state, so only the type number 8 given to RewardType identifies it.
 */
object RechargeEnergy : RewardType(8) {

    // For Parcelable
    @JvmField
    val CREATOR: Parcelable.Creator<RechargeEnergy> = object : Parcelable.Creator<RechargeEnergy> {
        override fun createFromParcel(parcel: Parcel): RechargeEnergy {
            // Reads back the one int that writeToParcel writes, so later data in the parcel stays
            // aligned.
            parcel.readInt() // Discard marker value
            // Always returns the same object, so identity checks still hold after unparcelling.
            return RechargeEnergy
        }

        override fun newArray(size: Int): Array<RechargeEnergy?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0  // No additional objects in parcel

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)  // Write only a marker value
    }
}
