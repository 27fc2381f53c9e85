package com.common.module.logic.bean

/**
 * 去掉.0的多余小数点
 */
fun String.reservedInteger(): String {
    // Cuts at the first ".0", so "100.0" becomes "100"; other strings return unchanged.
    return if (contains(".0")) substring(0, indexOf(".0")) else this
}
