package com.common.module.logic.bean

/**
 * MainActivity formats current and target into R.string.main_video.
 */
data class VideoInfo(val current: Int, val target: Int)
