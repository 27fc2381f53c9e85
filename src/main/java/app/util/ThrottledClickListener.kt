/*
 * Drops clicks that arrive within one second of the last accepted one, through a listener base
 * class and View extension helpers.
 */
package app.util

import android.view.View

/**
 * 快速连续点击屏蔽
 */
abstract class ThrottledClickListener : View.OnClickListener {

    companion object {
        private const val MIN_CLICK_DELAY_TIME = 1000

        /**
         * Kept in the companion, so every listener shares it: a click on one view also blocks
         * clicks on other views.
         */
        private var lastClickTime: Long = 0

        fun allow(duration: Int): Boolean {
            val currentTime = System.currentTimeMillis()
            // Rejected clicks don't move the window. Clicks at 5000, 5800 and 6001 ms are
            // accepted, ignored and accepted.
            val canDo: Boolean = currentTime - lastClickTime > duration
            if (canDo) {
                lastClickTime = currentTime
            }
            return canDo
        }
    }

    /**
     * 会忽略快速的点击事件
     */
    override fun onClick(v: View) {
        if (allow(MIN_CLICK_DELAY_TIME)) onThrottledClick(v)
    }

    abstract fun onThrottledClick(view: View)

}

fun View.throttleClick(block: () -> Unit) = setOnClickListener(object : ThrottledClickListener() {
    override fun onThrottledClick(view: View) = block()
})

object ViewClickBinder {
    fun bindClick(view: View, block: () -> Unit) = view.throttleClick(block)
    fun onClick(view: View, block: () -> Unit) = view.throttleClick(block)
}
