/*
 * Holds the goods and spec details of one assist entry. Gson maps the snake_case JSON keys onto
 * camelCase properties through @SerializedName, and RecordBean nests this class as its assist
 * field.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Kotlin type, but Gson fills them by reflection, so a missing key can
 * still leave one null.
 */
data class RecordAssist(
    @SerializedName("assist_sn")
    val assistSn: String,

    @SerializedName("pk_id")
    val pkId: Int,

    @SerializedName("business_id")
    val businessId: Int,            // 商家ID

    @SerializedName("goods_id")
    val goodsId: Int,               // 商品ID

    @SerializedName("goods_title")
    val goodsTitle: String,         // 商品标题

    @SerializedName("goods_cover")
    val goodsCover: String,         // 商品封面

    @SerializedName("goods_unit")
    val goodsUnit: String,          // 商品单位

    @SerializedName("spec_title")
    val specTitle: String,          // 规格标题

    @SerializedName("spec_img")
    val specImg: String,            // 规格图片

    @SerializedName("spec_key")
    val specKey: String,            // 规格项

    @SerializedName("numbers")
    val numbers: Int                // 数量
)
