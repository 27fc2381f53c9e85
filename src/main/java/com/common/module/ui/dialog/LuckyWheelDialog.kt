/*
 * Shows a full-screen prize-wheel dialog. The close control dismisses it, and the lottery control
 * spins the wheel to a random position from 1 to 7. Before the view is returned, setupWheel
 * attaches a rotation listener, so a toast with the prize description appears when the wheel
 * reports a result.
 */
package com.common.module.ui.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.common.module.databinding.DialogLuckyWheelBinding
import com.common.module.ui.base.FullScreenDialogFragment
import com.cretin.www.wheelsruflibrary.view.WheelSurfView
import app.util.ThrottledClickListener
import com.common.module.ui.dialog.WheelRotateListener

class LuckyWheelDialog : FullScreenDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding =
            DialogLuckyWheelBinding.inflate(
                inflater, container, false
            )

        binding.onCloseClickListener = object : ThrottledClickListener() {
            override fun onThrottledClick(view: View) {
                dismiss()
            }
        }

        binding.onLotteryClickListener = object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                // rastgele 1-7
                val randomIndex = (1..7).random()
                // dönme
                binding.luckyWheelSurf.startRotate(randomIndex)
            }
        }

        setupWheel(binding.luckyWheelSurf)

        return binding.root
    }

    fun setupWheel(wheelSurfView: WheelSurfView) {
        wheelSurfView.setRotateListener(object : WheelRotateListener {
            // Kazanılan ödül bildirilir
            override fun onPrizeWon(position: Int, des: String) {
                // The context comes from the wheel view. The message is a fixed prefix joined
                // directly to des with no separator.
                Toast.makeText(wheelSurfView.context, "${"\u606d\u559c\u83b7\u5f97"}$des", Toast.LENGTH_SHORT).show()
            }

            // The start of a spin and each animation frame are ignored; only the final prize
            // matters here.
            override fun onWheelStart(goImg: ImageView) {
            }

            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {}
        })
    }
}
