/*
 * Carries one authCode string through an Android Parcel; writeToParcel and createFromParcel handle
 * that single string in the same order.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

data class InviteCodeParams(
    val authCode: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authCode)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InviteCodeParams> {
        override fun createFromParcel(src: Parcel): InviteCodeParams {
            // The !! throws if the parcel holds a null string, so authCode is never null after
            // unparceling.
            val auth = src.readString()!!
            return InviteCodeParams(auth)
        }

        override fun newArray(size: Int) = arrayOfNulls<InviteCodeParams>(size)
    }
}
