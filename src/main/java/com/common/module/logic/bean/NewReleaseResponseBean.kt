/*
 * Gson-mapped release information, with snake_case JSON keys mapped to camelCase fields, the force
 * flag kept as an Int, and Java Serializable support.
 */
package com.common.module.logic.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class NewReleaseResponseBean(
    @SerializedName("app_name") val appName: String,
    @SerializedName("ver_name") val verName: String,
    @SerializedName("ver_number") val verNumber: Int,
    val download: String,
    @SerializedName("update_text") val updateText: String,
    @SerializedName("is_force") val isForce: Int
) : Serializable
