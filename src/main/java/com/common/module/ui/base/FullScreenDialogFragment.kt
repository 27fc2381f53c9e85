/*
 * Dialog fragment that, once its view exists, sizes its window to the full screen as measured by
 * ScreenMetrics. It also applies a bottom-rising animation, dims what lies behind, and clears the
 * window background so only the layout draws.
 */
package com.common.module.ui.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.sdgl.wdxy.R
import app.util.ScreenMetrics

open class FullScreenDialogFragment : BaseDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialog!! throws if this fragment is not shown as a dialog; a dialog without a window
        // skips all styling.
        val window = dialog!!.window ?: return
        window.attributes.windowAnimations = R.style.Animation_Bottom_Rising

        window.attributes.width = ScreenMetrics.getScreenWidth(requireContext())
        window.attributes.height = ScreenMetrics.getScreenHeight(requireContext())
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // 设置窗口背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent)

    }
}
