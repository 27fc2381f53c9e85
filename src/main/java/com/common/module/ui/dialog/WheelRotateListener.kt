/*
 * Three callbacks: a start that receives an ImageView, each ValueAnimator frame, and a won
 * position with its des text.
 */
package com.common.module.ui.dialog

import android.animation.ValueAnimator
import android.widget.ImageView

interface WheelRotateListener {
    fun onPrizeWon(position: Int, des: String)
    fun onWheelStart(goImg: ImageView)
    fun onAnimationUpdate(valueAnimator: ValueAnimator)
}
