/*
 * Lets the user give gold coins to another user, with confirmation. The view model's `goldTotal`
 * feeds the balance shown through the binding. The transfer button sends the typed user code and
 * amount to `performUserTransfer`. Each non-null `transferResult` then opens a confirmation dialog
 * that either submits the transfer or clears the result. A null result closes any open dialog.
 */
package com.common.module.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.common.module.databinding.ActivityGoldCoinTransferBinding
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.vm.GoldCoinTransferViewModel
import com.sdgl.wdxy.R

/**
 * 金币转赠
 */
class GoldCoinTransferActivity : BaseActivity() {
    private val viewModel: GoldCoinTransferViewModel by viewModels()
    /**
     * Kept as a field so a later null result can dismiss the dialog shown for an earlier one.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeEvent(viewModel.uiState)
        val binding = DataBindingUtil.setContentView<ActivityGoldCoinTransferBinding>(this, R.layout.activity_gold_coin_transfer)

        binding.run {
            lifecycleOwner = this@GoldCoinTransferActivity
            setupListeners(binding)
        }

        viewModel.goldTotal.observe(this) {
            // Re-binds the displayed balance every time the total changes.
            binding.goldCoins = it
        }

        binding.transferButton.setOnClickListener {
            val userCode = binding.phoneInput.text.toString()
            // For example, "12.5" becomes 12.5, while an empty field or "abc" gives null and no
            // request is sent.
            val amount = binding.amountInput.text.toString().toFloatOrNull()
            if(userCode.isNotEmpty() && amount != null) viewModel.performUserTransfer(userCode, amount)
        }

        viewModel.transferResult.observe(this) {
            // A non-null result opens the dialog; null dismisses the current one, if any.
            if(it == null) alertDialog?.dismiss() else {
                alertDialog = AlertDialog.Builder(this).apply {
                    // Back or an outside tap closes the dialog without running either button
                    // handler.
                    setCancelable(true)
                    setTitle("确认信息")
                    setMessage("确认赠送 ${it.amount} 金币给用户 ${it.nickname} 吗？")
                    // Confirm hands the same result object that filled the message back to
                    // `submitTransfer`.
                    setPositiveButton("确认") { dialogInterface: DialogInterface, i: Int ->
                        viewModel.submitTransfer(it)
                    }
                    // Cancel asks the view model to clear the pending result.
                    setNegativeButton("取消") { dialogInterface: DialogInterface, i: Int ->
                        viewModel.clearResult()
                    }
                }.create()

                alertDialog?.show()
            }
        }
    }

    private fun setupListeners(binding: ActivityGoldCoinTransferBinding) {
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        // Empties both inputs but leaves any pending result untouched.
        binding.clearButton.setOnClickListener {
            binding.phoneInput.text.clear()
            binding.amountInput.text.clear()
        }
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

    companion object
}
