/*
 * Singleton RewardType with code 19 that is also Parcelable. writeToParcel writes the int 1, and
 * createFromParcel reads and discards that int and returns the same object, so identity checks
 * still hold after unparcelling.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

object GoodsAssist : RewardType(19) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<GoodsAssist> {
        override fun createFromParcel(parcel: Parcel): GoodsAssist {
            parcel.readInt()
            return GoodsAssist
        }

        override fun newArray(size: Int): Array<GoodsAssist?> {
            return arrayOfNulls(size)
        }
    }

    @JvmField
    val CREATOR: Parcelable.Creator<GoodsAssist> = Creator()
}
