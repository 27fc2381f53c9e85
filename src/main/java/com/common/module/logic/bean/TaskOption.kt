/*
 * A named integer option with a mutable checked flag that implements Parcelable by hand;
 * writeToParcel and Creator must read and write the same fields in the same order, or unparceled
 * objects get mixed-up values.
 */
package com.common.module.logic.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskOption(val name: String,val value: Int, var isChecked: Boolean = false): Parcelable{
    class Creator : Parcelable.Creator<TaskOption> {
        override fun createFromParcel(parcel: Parcel): TaskOption {
            // Reads name, value, then the flag stored as an int, where any nonzero means checked;
            // a null name throws.
            return TaskOption(parcel.readString()!!,parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<TaskOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskOption> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(value)
        out.writeInt(if (isChecked) 1 else 0)
    }
}
