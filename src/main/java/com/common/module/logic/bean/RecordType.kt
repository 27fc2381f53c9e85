/*
 * A closed set of record states, each singleton holding its integer status code.
 */
package com.common.module.logic.bean

sealed class RecordType(val type: Int)

object TypeRefuse : RecordType(-1)
object TypePassed : RecordType(1)
object TypeSuccess : RecordType(2)
