package com.common.module

/** Variable ids of the data-binding layouts, as in DataBinderMapperImpl.BrNameLookup. */
object BR {
    const val _all = 0
    const val coinItem = 1
    const val goldCoins = 2
    const val onCloseClickListener = 3
    const val onLotteryClickListener = 4
    const val record = 5
    const val taskOption = 6
}
