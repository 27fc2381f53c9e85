/*
 * Sealed Parcelable base, where each subclass supplies a source number and an optional type.
 */
package com.common.module.logic.bean

import android.os.Parcelable

sealed class RewardType(
    val source: Int,
    val type: String? = null
) : Parcelable
