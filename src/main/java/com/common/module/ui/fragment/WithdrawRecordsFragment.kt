/*
 * Lists withdrawal records with pull-to-refresh and paged loading. onCreateView inflates the
 * binding, observes uiState, attaches the adapter and refresh listener, then requests the first
 * page and observes results. The view model owns the page counter and the accumulated records
 * list. Each emission ends the spinner that matches the current page and switches between the list
 * and the empty view.
 */
package com.common.module.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.common.module.databinding.FragmentWithdrawRecordsBinding
import com.common.module.logic.adapter.RecordAdapter
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.WithdrawRecordsViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 提现记录界面
 */
class WithdrawRecordsFragment : FullScreenDialogFragment() {
    
    private val viewModel by viewModels<WithdrawRecordsViewModel>()
    /**
     * Created once per fragment instance, so it can outlive a view; setupViews reattaches it to
     * each new RecyclerView.
     */
    private val adapter = RecordAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentWithdrawRecordsBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
        }
        observeEvent(viewModel.uiState)
        setupViews(binding)
        observeRecords(binding)
        return binding.root
    }

    private fun observeRecords(binding: FragmentWithdrawRecordsBinding) {
        // Requests the first page; every later page comes from onLoadMore.
        viewModel.loadMoreRecords()
        viewModel.recordsLiveData.observe(viewLifecycleOwner) {
            // Page 1 means an initial load or refresh, so the refresh spinner stops; for example,
            // after two load-mores the page is 3 and finishLoadMore runs instead.
            if (viewModel.page == 1) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
            // On an empty result the adapter is not updated, so any old items stay hidden behind
            // the empty view.
            if (viewModel.records.isEmpty()) {
                binding.recyclerView.isVisible = false
                binding.emptyView.isVisible = true
            } else {
                binding.emptyView.isVisible = false
                binding.recyclerView.isVisible = true
                // toList passes a new list instance; a ListAdapter ignores a submitted list that
                // is the same instance as its current one.
                adapter.submitList(viewModel.records.toList())
            }
        }
    }
    
    private fun setupViews(binding: FragmentWithdrawRecordsBinding) {
        binding.backButton.setOnClickListener {
            dismiss()
        }
        
        // 设置RecyclerView
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMoreRecords()
            }
        })
    }
}
