package com.common.module.logic.bean

/**
 * A data class, so equals, hashCode and copy cover both canLoadAd and interval.
 */
data class AdLoadBean(val canLoadAd: Boolean, val interval: Long)
