/*
 * Full-screen dialog listing missions. onCreateView inflates the binding, registers the view
 * model's uiState with observeEvent and attaches a MissionAdapter to a vertical list. It observes
 * missions before calling loadMissions, so each loaded list is submitted to the adapter.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.module.databinding.DialogMissionBinding
import com.common.module.logic.adapter.MissionAdapter
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.MissionViewModel

/**
 * 每日任务
 */
class MissionDialog : FullScreenDialogFragment() {

    private val viewModel by viewModels<MissionViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogMissionBinding.inflate(inflater, container, false)
        // viewLifecycleOwner ties binding updates to the view rather than the fragment, which can
        // outlive its view.
        binding.lifecycleOwner = viewLifecycleOwner
        observeEvent(viewModel.uiState)

        val adapter = MissionAdapter(requireContext())
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.closeButton.setOnClickListener { dismiss() }

        // Each new list replaces the previous one in the adapter, and updates stop once the view
        // is destroyed.
        viewModel.missions.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.loadMissions()
        return binding.root
    }
}
