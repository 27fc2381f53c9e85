/*
 * Runs the withdrawal screen: a grid of amounts, two withdraw-type tabs, a balance line and
 * buttons for withdrawing and for the records. setupViews sends amount clicks to
 * WithdrawViewModel.checkItem and tab changes to selectWithdrawType. observeData requests the
 * coins and, on each checkedItemsLiveData emission, redraws the balance and the grid. The balance
 * reads the current coin or score LiveData values rather than observing them, so it refreshes only
 * when the checked items change. onCreate calls setupViews before observeData.
 */
package com.common.module.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.common.module.databinding.ActivityWithdrawBinding
import com.common.module.logic.adapter.WithDrawAdapter
import com.common.module.logic.bean.TypeCoin
import com.common.module.logic.bean.TypeRedPacket
import com.common.module.logic.bean.TypeScore
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.dialog.AliPayAccountDialog
import com.common.module.ui.fragment.WithdrawRecordsFragment
import com.common.module.ui.vm.WithdrawViewModel
import com.google.android.material.tabs.TabLayout
import com.sdgl.wdxy.R
import ui.setAvailableMoney

class WithdrawActivity : BaseActivity() {
    /**
     * Starts empty; each checkedItemsLiveData emission replaces its whole item list.
     */
    private val adapter = WithDrawAdapter(emptyList())
    /**
     * Lazy, so the ViewModel is first fetched in onCreate through observeEvent, after the activity
     * is attached.
     */
    val viewModel by lazy { ViewModelProvider(this).get(WithdrawViewModel::class.java) }

    @SuppressLint("NotifyDataSetChanged")
    private fun ActivityWithdrawBinding.observeData() {
        // 初始化加载数据
        viewModel.getCoins()
        // Each emission first updates the balance, then swaps in the new items and redraws every
        // cell.
        viewModel.checkedItemsLiveData.observe(this@WithdrawActivity) {
            updateBalance()
            adapter.coinItems = it
            adapter.notifyDataSetChanged()
        }
    }

    private fun ActivityWithdrawBinding.setupViews() {
        amountList.layoutManager = GridLayoutManager(this@WithdrawActivity, 3)
        // A click only forwards the item; the new selection comes back through
        // checkedItemsLiveData.
        adapter.onAmountClick = {
            viewModel.checkItem(it)
        }
        amountList.adapter = adapter
        // A fresh dialog is built on every click, with its confirm hook bound to
        // viewModel.startWithdraw.
        withdrawButton.setOnClickListener { showFragment(AliPayAccountDialog().apply { onConfirm = viewModel::startWithdraw }) }
        backButton.setOnClickListener { finish() }
        withdrawRecords.setOnClickListener { showFragment(WithdrawRecordsFragment()) }
        // The first tab is added selected before the listener exists, so onTabSelected does not
        // fire for it and the starting type is the ViewModel's own default.
        withdrawTypeTabs.addTab(withdrawTypeTabs.newTab().setText(TypeCoin.type), true)
        withdrawTypeTabs.newTab().let {
            it.text = getText(R.string.withdraw_type_red_packet)
            withdrawTypeTabs.addTab(it, false)
        }
        withdrawTypeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The withdraw type is identified by the tab's label text; a tab with no text is
                // ignored.
                tab?.text?.let {
                    viewModel.selectWithdrawType(it.toString())
                }
            }

            // Leaving a tab or tapping the current one again does nothing, so no reload happens.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun ActivityWithdrawBinding.updateBalance() {
        // TypeCoin shows the coin icon and coinLiveData; TypeScore or TypeRedPacket show the red
        // packet icon and scoreLiveData. Any other type changes nothing, and a null LiveData value
        // changes the icon but leaves the text as it was.
        val coinType = viewModel.withdrawType
        if (coinType is TypeCoin) {
            coinIcon.setImageResource(R.mipmap.withdraw_coin)
            viewModel.coinLiveData.value?.let {
                balanceText.setAvailableMoney(it.number, it.cnyUnitAmount)
            }
        } else if (coinType is TypeScore || coinType is TypeRedPacket) {
            coinIcon.setImageResource(R.mipmap.withdraw_red_packet)
            viewModel.scoreLiveData.value?.let {
                balanceText.setAvailableMoney(it.number, it.cnyUnitAmount)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityWithdrawBinding>(this, R.layout.activity_withdraw)
        // Event observation starts after the content view is set and before the views are wired.
        observeEvent(viewModel.uiState)
        binding.lifecycleOwner = this
        binding.setupViews()
        binding.observeData()
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, WithdrawActivity::class.java)
            context.startActivity(intent)
        }

    }
}
