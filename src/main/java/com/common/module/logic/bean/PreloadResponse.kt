/*
 * Holds a preload payload whose two integer lists, read from snake_case keys, may each be null.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class PreloadResponse (
    val preload: Preload,
){
    data class Preload (
        @SerializedName("ad_unit_type_5")val adUnitType5 : List<Int>?,
        @SerializedName("ad_unit_type_10")val adUnitType10 : List<Int>?,
    )
}
