package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each RecordBean holds exactly one RecordAssist, so a record covers a single goods spec and its
 * quantity.
 */
data class RecordAssist(
    @c_2("assist_sn")
    val assistSn: String,

    @c_2("pk_id")
    val pkId: Int,

    @c_2("business_id")
    val businessId: Int,            // 商家ID

    @c_2("goods_id")
    val goodsId: Int,               // 商品ID

    @c_2("goods_title")
    val goodsTitle: String,         // 商品标题

    @c_2("goods_cover")
    val goodsCover: String,         // 商品封面

    @c_2("goods_unit")
    val goodsUnit: String,          // 商品单位

    @c_2("spec_title")
    val specTitle: String,          // 规格标题

    @c_2("spec_img")
    val specImg: String,            // 规格图片

    @c_2("spec_key")
    val specKey: String,            // 规格项

    @c_2("numbers")
    val numbers: Int                // 数量
)
