/*
 * Wraps the list of Coin entries in a coin list reply.
 */
package com.common.module.logic.bean

import java.util.ArrayList

data class CoinsResponseBean(
    val list:ArrayList<Coin>
)
