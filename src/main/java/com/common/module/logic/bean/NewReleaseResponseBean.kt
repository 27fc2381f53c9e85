package com.common.module.logic.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Serializable, so instances can go into a Bundle. Every field is non-null.
 */
data class NewReleaseResponseBean(
    @c_2("app_name") val appName: String,
    @c_2("ver_name") val verName: String,
    @c_2("ver_number") val verNumber: Int,
    val download: String,
    @c_2("update_text") val updateText: String,
    @c_2("is_force") val isForce: Int
) : Serializable
