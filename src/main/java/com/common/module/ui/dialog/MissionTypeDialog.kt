/*
 * Shows a non-cancelable list of mission options and lets the user pick one and confirm it.
 * Options come from the MissionTypeParams in the arguments and are handed once to
 * MissionTypeViewModel, which owns the list and the selection. Its taskList LiveData drives the
 * adapter. Item clicks go to selectOption and the confirm button goes to confirmMission. When
 * confirmEnabled turns true, the dialog shows a toast and dismisses itself.
 */
package com.common.module.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.module.databinding.DialogMissionTypeBinding
import com.common.module.logic.adapter.MissionTypeAdapter
import com.common.module.logic.bean.MissionTypeParams
import com.common.module.ui.activity.CurrencyWebViewActivity
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.MissionTypeViewModel
import app.util.throttleClick

class MissionTypeDialog : FullScreenDialogFragment() {

    private val viewModel: MissionTypeViewModel by viewModels()
    /**
     * Starts empty; the taskList observer in subscribeData replaces its types.
     */
    private val adapter = MissionTypeAdapter(emptyList())

    private val params by lazy {
        // This is lazy because arguments are set after construction, in newInstance's apply block.
        // The key must match the one written there.
        requireArguments().getParcelable<MissionTypeParams>("mission_type_params")
    }

    companion object {
        fun newInstance(params: MissionTypeParams): MissionTypeDialog = MissionTypeDialog().apply {
            arguments = Bundle().apply {
                putParcelable("mission_type_params", params)
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogMissionTypeBinding.inflate(inflater, container, false)
        observeEvent(viewModel.uiState)
        // Back press and outside taps cannot close the dialog, so in this code it closes only
        // after a successful confirm.
        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner

        // Runs once per view model, not again when the view is recreated. Without params the
        // list starts empty.
        if (viewModel.taskList.value == null) params?.let {
            viewModel.addOptions(it.options)
        }
        initView(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeData()
    }

    private fun initView(binding: DialogMissionTypeBinding) {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.apply {
            this.layoutManager = layoutManager
            adapter = this@MissionTypeDialog.adapter
        }
        adapter.onTypeClick = {
            viewModel.selectOption(it)
        }
        binding.confirm.throttleClick {
            viewModel.confirmMission()
        }
        binding.missionTips.throttleClick {
            // With no params or no intro link, tapping the tips button does nothing.
            params?.introLink?.let {
                CurrencyWebViewActivity.startActivity(requireActivity(), "任务说明", it)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun subscribeData() {
        launchCoroutineInView {
            // Observers are bound to the view lifecycle, so a recreated view does not stack
            // duplicate observers on the same view model.
            viewModel.taskList.observe(viewLifecycleOwner) {
                adapter.types = it
                adapter.notifyDataSetChanged()
            }

            viewModel.confirmEnabled.observe(viewLifecycleOwner) {
                // Only a true value reacts; false is ignored.
                if (it) {
                    showToast("任务领取成功")
                    dismiss()
                }
            }
        }
    }

}
