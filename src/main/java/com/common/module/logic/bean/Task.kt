/*
 * Holds context and process strings plus an integer rate, with no key renames.
 */
package com.common.module.logic.bean

data class Task(val context: String, val process: String, val rate: Int)
