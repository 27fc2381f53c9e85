/*
 * Fixed id codes for device identifiers, where Imei carries "6" and Oaid carries "7".
 */
package com.common.module.logic.bean

sealed class GUserInfoId(val id: String) {
    object Imei : GUserInfoId("6")
    object Oaid : GUserInfoId("7")
}
