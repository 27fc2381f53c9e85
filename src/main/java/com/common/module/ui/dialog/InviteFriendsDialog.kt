package com.common.module.ui.dialog

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.common.module.databinding.DialogInviteFriendsBinding
import com.common.module.ui.base.BaseDialogFragment
import com.common.module.ui.vm.InviteFriendsViewModel
import com.sdgl.wdxy.R
import permission.hasPermission
import app.util.ViewCapture

/**
 * Davet kodunu ve QR kodunu gösteren diyalog; QR koduna uzun basınca görsel olarak kaydedilir.
 */
open class InviteFriendsDialog : BaseDialogFragment() {
    private var binding: DialogInviteFriendsBinding? = null

    private val model: InviteFriendsViewModel by viewModels()

    // Kaydetme sonucu: 200 başarı, diğerleri başarısız
    private val handler = object : Handler(Looper.getMainLooper(), Handler.Callback {
        // Message 200 is sent after a successful save and 400 after a failed one; any code other
        // than 200 takes the failure branch. Both branches show the hint and close button again,
        // since they were hidden before the capture. A result that comes after the dialog has
        // closed has no host left to show it.
        if (!isAdded) return@Callback true
        if (it.what == 200) {
            binding?.saveQrHint?.visibility = View.VISIBLE
            binding?.dialogClose?.visibility = View.VISIBLE
            hideWaitingDialog()
            showToast(getString(R.string.toast_save_qrcode_success))
        } else {
            binding?.saveQrHint?.visibility = View.VISIBLE
            binding?.dialogClose?.visibility = View.VISIBLE
            hideWaitingDialog()
            showToast(getString(R.string.toast_save_qrcode_fail))
        }
        true
    }) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogInviteFriendsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner
        observeEvent(model.uiState)
        this.binding = binding

        // 绑定事件
        bindListeners(binding)
        observeViewModel(binding)
        return binding.root
    }

    fun observeViewModel(binding: DialogInviteFriendsBinding) {
        model.userCode.observe(viewLifecycleOwner) {
            binding.tvInviteCode.text = getString(R.string.invite_code, it)
        }

        // 二维码生成结果
        model.qrCodeResult.observe(viewLifecycleOwner) {
            it.onSuccess { qrBmp ->
                binding.ivQrCode.setImageBitmap(qrBmp)
            }
            it.onFailure { _ ->
                val errorMsg = getString(R.string.toast_show_qrcode_fail)
                showToast(errorMsg)
            }
        }
    }

    fun bindListeners(binding: DialogInviteFriendsBinding) {
        // 长按二维码保存
        binding.qrContainer.setOnLongClickListener {
            checkPermissionAndSave(it, binding.saveQrHint, binding.dialogClose)
            true
        }
        binding.dialogClose.setOnClickListener {
            // 点击关闭按钮
            dismiss()
        }
    }

    fun checkPermissionAndSave(qrView: View, tvTip: View, vClose: View) {
        // From Android 10 the save goes ahead without checking WRITE_EXTERNAL_STORAGE; below that
        // the permission must already be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 ve üzeri depolama izni gerekmez
            tvTip.visibility = View.GONE
            vClose.visibility = View.GONE
            saveQrImage(qrView)
        } else {
            val hasPerm = requireActivity().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasPerm) {
                tvTip.visibility = View.GONE
                vClose.visibility = View.GONE
                saveQrImage(qrView)
            } else {
                // İzin yoksa kullanıcıya bildirilir ve izin istenir
                showToast(getString(R.string.toast_request_authority))
                // This path only asks for the permission and does not save, so after granting it
                // the user has to long-press again.
                requireActivity().requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 200
                )
            }
        }
    }

    fun saveQrImage(qrView: View) {
        val inviteCode = model.userCode.value
        if (inviteCode == null) {
            showToast(getString(R.string.toast_get_invite_code_fail))
            return
        }

        showWaitingDialog()
        // The capture runs off the main thread. The result goes back through the handler on the
        // main looper because only that thread may touch the views. Both outcomes are posted after
        // a 1000 ms delay.
        Thread {
            // The file name is "InvitationCode_" followed by the code.
            val savedUri = ViewCapture.saveToGallery(qrView, "InvitationCode_$inviteCode")
            if (savedUri != null) {
                // Başarı
                handler.sendEmptyMessageDelayed(200, 1000)
            } else {
                // Başarısız
                handler.sendEmptyMessageDelayed(400, 1000)
            }
        }.start()
    }
}
