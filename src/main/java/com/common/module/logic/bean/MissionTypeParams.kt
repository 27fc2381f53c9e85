/*
 * Parcels a list of TaskOption entries and an intro link. writeToParcel writes the count first,
 * then each option through its own writeToParcel, then the link. createFromParcel reads them back
 * in exactly that order.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

data class MissionTypeParams(
    val options: List<TaskOption>,
    val introLink: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(options.size)
        for (taskOption in options) {
            taskOption.writeToParcel(dest, flags)
        }
        dest.writeString(introLink)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MissionTypeParams> {
        override fun createFromParcel(src: Parcel): MissionTypeParams {
            val size = src.readInt()
            // Each option is rebuilt through TaskOption.CREATOR in written order; for example,
            // size 2 reads two options before the link string.
            val options = List(size) { TaskOption.CREATOR.createFromParcel(src) }
            val link = src.readString()!!
            return MissionTypeParams(options, link)
        }

        override fun newArray(size: Int) = arrayOfNulls<MissionTypeParams>(size)
    }
}
