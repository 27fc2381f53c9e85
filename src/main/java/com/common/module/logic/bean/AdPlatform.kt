/*
 * Sealed set of ad platforms, each object holding its platform name string.
 */
package com.common.module.logic.bean

sealed class AdPlatform(val platform: String) {
    object Taku : AdPlatform("taku")
    object Gromore : AdPlatform("gromore")
    object GdtUnion : AdPlatform("gdt_union")
}
