/*
 * Runs an image captcha check in a non-cancelable dialog backed by VerificationViewModel. On
 * creation it requests a captcha image, shows it when imgCodeLoading emits true by decoding the
 * data URI in imgCodeLiveData, and shows an error picture when it emits false. Tapping the image
 * requests a new one, and the confirm button submits the typed code. Only a true
 * verificationResult shows a success toast and dismisses, so the dialog stays up until
 * verification succeeds.
 */
package com.common.module.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.common.module.databinding.DialogVerificationBinding
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.VerificationViewModel
import app.util.ImageDecoder
import com.sdgl.wdxy.R
import app.util.throttleClick

class VerificationDialog : FullScreenDialogFragment() {

    private val viewModel by viewModels<VerificationViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogVerificationBinding.inflate(inflater, container, false)

        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner

        observeEvent(viewModel.uiState)
        initView(binding)
        observeData(binding)

        return binding.root
    }

    /**
     * Suppresses the lint warning for calling getDrawable on the activity instead of a compat
     * loader.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun observeData(binding: DialogVerificationBinding) {
        // 加载验证码图片
        viewModel.getImgCode()
        // A false result is ignored, leaving the dialog open for another attempt.
        viewModel.verificationResult.observe(viewLifecycleOwner) { result ->
            if (result) {
                showToast(getString(R.string.toast_verification_success))
                // 验证成功
                dismissAllowingStateLoss()
            }
        }
        // 观察验证码图片的数据
        viewModel.imgCodeLoading.observe(viewLifecycleOwner) {
            if (it) {
                // 显示验证码图片
                val bitmap = ImageDecoder.decodeDataUri(viewModel.imgCodeLiveData.value?.captSrc)

                bitmap?.let {
                    binding.verificationImg.setImageBitmap(bitmap)
                }
            } else {
                // 显示错误图片
                binding.verificationImg.setImageDrawable(
                    requireActivity().getDrawable(R.mipmap.error_image_captcha)
                )
            }
        }
    }

    private fun initView(binding: DialogVerificationBinding) {
        /** 点击切换验证码图片 */
        binding.verificationImg.throttleClick {
            viewModel.getImgCode()
        }

        /** 点击提交验证码 */
        binding.verificationConfirm.throttleClick {
            // 提交验证码
            val code = binding.codeInput.editableText.toString()

            // isBlank also rejects whitespace-only input, and no request is sent in that case.
            if (code.isBlank()) {
                Toast.makeText(this.context, R.string.img_code_blank, Toast.LENGTH_SHORT).show()
                return@throttleClick
            }

            viewModel.verification(code)
        }
    }
}
