/*
 * Shows the user's settings screen as a full-screen dialog. onCreateView inflates the binding and
 * ties it to the view's lifecycle, observes the view model's uiState, sets up clicks and fixed
 * visibility, then fills in profile data as it arrives. The view model supplies the profile;
 * clicks open the privacy screen or a delete-user dialog shown by the host activity.
 */
package com.common.module.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.common.module.databinding.FragmentSettingBinding
import com.common.module.ui.activity.PrivacyActivity
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.dialog.DeleteUserDialog
import com.common.module.ui.vm.SettingViewModel
import com.sdgl.wdxy.R
import app.util.ViewClickBinder

open class SettingFragment : FullScreenDialogFragment() {

    private val viewModel by viewModels<SettingViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSettingBinding.inflate(inflater, container, false).also {
            // Using the view's lifecycle, not the fragment's, stops data-binding updates once the
            // view is destroyed.
            it.lifecycleOwner = viewLifecycleOwner
        }
        observeEvent(viewModel.uiState)
        initViews(binding)
        bindProfile(binding)
        return binding.root
    }

    private fun bindProfile(binding: FragmentSettingBinding) {
        // Each emission overwrites the avatar, invite code, phone, gold and red-packet views, so
        // the latest profile always wins; an empty avatar string falls back to a fixed default
        // image URL.
        viewModel.profile.observe(viewLifecycleOwner) {
            // 头像为空时使用默认头像
            val avatarUrl = it.userInfo.avatar.ifEmpty {
                "https://cravatar.cn/avatar/c0d596c1b61f4f6514bb7906e687b790?s=300&d=identicon"
            }
            Glide.with(requireContext())
                .load(avatarUrl)
                .into(binding.avatar)
            binding.inviteCode.text = it.userInfo.userCode
            binding.phoneText.text = it.userInfo.phone
            binding.goldText.text = it.property.goldTotal
            binding.settingRedPacket.text = it.property.redPacketTotal
        }
    }

    private fun initViews(binding: FragmentSettingBinding) {
        // The version label is formatted with the fixed value "1.0.0", not read from the installed
        // package.
        binding.versionText.text = getString(R.string.version_name, "1.0.0")
        
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        
        // 隐私政策
        ViewClickBinder.bindClick(binding.settingPrivacy) {
            // The type value 1 is passed unchanged to PrivacyActivity.
            startPrivacy(1)
        }
        
        // 更多热门应用（隐藏）
        binding.settingMoreApp.visibility = View.GONE
        binding.dividerUnderMoreApp.visibility = View.GONE
        
        // 删除用户
        ViewClickBinder.bindClick(binding.settingDeleteUser) {
            // The cast throws ClassCastException if the host activity is not a BaseActivity.
            val dialog = DeleteUserDialog()
            (requireActivity() as BaseActivity).showFragment(dialog)
        }
        
        // 提现（隐藏）
        binding.settingWithdrawLayout.visibility = View.GONE
        
        // 红包余额显示
        binding.settingRedPacket.visibility = View.VISIBLE
        binding.settingRedPacketLabel.visibility = View.VISIBLE
        binding.settingRedPacketBg.visibility = View.VISIBLE
    }

    private fun startPrivacy(type: Int) {
        PrivacyActivity.startActivity(requireActivity(), type)
    }
}
