/*
 * Closed hierarchy of error kinds, each carrying its type string, and ADV5 and ADV10 are declared
 * here as singletons.
 */
package com.common.module.logic.bean

sealed class ErrorType(val type: String)

object ADV5 : ErrorType("ADV5")
object ADV10 : ErrorType("ADV10")
