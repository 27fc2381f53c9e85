// Stand-in for WheelSurfView of the unserved lucky-wheel library (com.cretin.www.wheelsruflibrary).
package com.cretin.www.wheelsruflibrary.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.common.module.ui.dialog.WheelRotateListener
import kotlin.math.cos
import kotlin.math.sin

/** A plain wheel of [count] numbered sectors under a pointer at the top. */
class WheelSurfView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Seven sectors in two fixed colours, with numbers and no images; the library's view reads its
     * sector count, colours and icons from layout attributes.
     */
    private val count = 7
    private val sweep = 360f / count
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 40f }
    private var angle = 0f
    private var listener: WheelRotateListener? = null

    fun setRotateListener(listener: WheelRotateListener) {
        this.listener = listener
    }

    /** Turns five rounds and stops with sector [position] (1-based) under the pointer. */
    fun startRotate(position: Int) {
        ValueAnimator.ofFloat(angle % 360, 2160f - (position - 0.5f) * sweep).apply {
            duration = 3000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
                listener?.onAnimationUpdate(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onPrizeWon(position, "$position")
                }
            })
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(cx, cy)
        canvas.save()
        canvas.rotate(angle, cx, cy)
        for (i in 0 until count) {
            val start = -90f + i * sweep
            paint.color = if (i % 2 == 0) Color.rgb(255, 87, 34) else Color.rgb(255, 193, 7)
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, sweep, true, paint)
            val mid = Math.toRadians((start + sweep / 2).toDouble())
            paint.color = Color.WHITE
            canvas.drawText("${i + 1}", cx + 0.65f * r * cos(mid).toFloat(), cy + 0.65f * r * sin(mid).toFloat(), paint)
        }
        canvas.restore()
        paint.color = Color.DKGRAY
        canvas.drawPath(Path().apply {
            moveTo(cx - 20, cy - r)
            lineTo(cx + 20, cy - r)
            lineTo(cx, cy - r + 40)
            close()
        }, paint)
    }
}
