package com.common.module.logic.bean

/**
 * 去掉.0的多余小数点
 */
fun String.reservedInteger(): String {
    // Cuts at the first ".0" when the fraction is all zeros, so "100.0" becomes "100" and "0.05"
    // stays; other strings return unchanged.
    return if (contains(".0") && substringAfter(".").all { it == '0' }) substring(0, indexOf(".0")) else this
}
