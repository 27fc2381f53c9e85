/*
 * Shows the correct answer after a wrong quiz reply in a full-screen dialog that cannot be
 * cancelled, and keeps its confirm button disabled during a five-second countdown. In
 * onViewCreated it subscribes to the view model's native and banner ad-unit results, starts the
 * countdown, then requests a top banner unit and a native unit. Each result that arrives goes
 * through onAdUnitResponse to the loader for its ad type, and a shown ad reports its info back
 * through the view model. The nullable binding is the state all of these share. onDestroyView
 * clears it, so a loader that runs after the view is gone finds no binding and shows nothing.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.common.module.databinding.DialogIncorrectAnswerBinding
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.BannerAd
import com.common.module.logic.bean.NativeAd
import com.common.module.logic.bean.NoneReward
import com.common.module.logic.bean.QuizIndex
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.AdViewModel
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import callback.AdLoadCallback
import callback.AdShowCallback
import ad.BannerAdManager
import ad.NativeAds
import app.util.CrashReporter
import app.util.DebugLog

class IncorrectAnswerDialog : FullScreenDialogFragment() {

    private var binding: DialogIncorrectAnswerBinding? = null
    /**
     * Read lazily from the arguments on first use in initView; requireArguments throws if the
     * dialog was created without arguments, so it must come from newInstance.
     */
    private val correctAnswer: String? by lazy {
        requireArguments().getString(CORRECT_ANSWER)
    }
    companion object {
        private const val CORRECT_ANSWER = "correct_answer"

        /**
         * Puts the answer in the arguments bundle under the key correctAnswer reads, which also
         * keeps it when the fragment is recreated.
         */
        fun newInstance(correctAnswer: String): IncorrectAnswerDialog {
            return IncorrectAnswerDialog().apply {
                arguments = bundleOf(CORRECT_ANSWER to correctAnswer)
            }
        }
    }

    private val viewModel: AdViewModel by viewModels()

    private val app: MApplication by lazy {
        requireActivity().application as MApplication
    }

    private val bannerAdManager by lazy {
        BannerAdManager()
    }

    private val nativeAdManager by lazy {
        NativeAds()
    }

    /**
     * Both requests share one coroutine, banner first, then native; their results come back only
     * through the LiveData that subscribeData observes.
     */
    private fun loadInitialData() {
        launchCoroutineInView {
            viewModel.loadAdUnit(BannerAd(BannerAd.BannerPosition.Top), QuizIndex, NoneReward)
            viewModel.loadAdUnit(NativeAd, QuizIndex, NoneReward)
        }
    }

    private fun initView(binding: DialogIncorrectAnswerBinding) {
        correctAnswer?.let { answer ->
            binding.correctAnswerText.text = answer
        }
        binding.confirmButton.setOnClickListener { dismiss() }
    }


    /**
     * Both observers feed this method. The adUnitId is looked up among pending load requests to
     * recover which type was asked for, so a unit requested as BannerAd goes to loadBannerAd and
     * one requested as NativeAd goes to loadNativeAd. Other types are ignored, and a failed lookup
     * makes the view model report a missing-parameter error.
     */
    private fun onAdUnitResponse(adUnitResponseBean: AdUnitResponseBean) {
        DebugLog.debug("TAG", "获取到的广告位====$adUnitResponseBean")
        val result = viewModel.findAdLoadRequest(adUnitResponseBean.adUnitId)
        result.onSuccess {
            when (it.adLoadType) {
                // banner广告
                is BannerAd -> {
                    loadBannerAd(adUnitResponseBean.adUnitId)
                }
                // 原生广告
                NativeAd -> {
                    loadNativeAd(adUnitResponseBean.adUnitId)
                }
                else -> {}
            }
        }
        result.onFailure { throwable ->
            viewModel.showNullParamsError()
        }
    }

    /**
     * Loads a fixed 350 by 50 banner into topBanner; when the SDK is not ready, the exception is
     * only reported, not thrown, and no banner appears.
     */
    private fun loadBannerAd(adUnitId: String) {
        if (app.isAdSdkReady()) {
            binding?.let {
                bannerAdManager.loadBanner(
                    activity = requireActivity(),
                    viewGroup = it.topBanner,
                    adUnitId = adUnitId,
                    width = 350f,
                    height = 50f,
                    adShowCallBack = object : AdShowCallback {
                        override fun onShow(value: String?) {
                            value?.let { viewModel.reportAdInfo(it) }
                        }

                        // Closing releases the manager and empties the container so the banner's
                        // space is freed.
                        override fun onClose(isClosing: Boolean) {
                            bannerAdManager.destroy()
                            it.topBanner.removeAllViews()
                        }

                        override fun onError(code: String?, msg: String?) {
                            DebugLog.debug("bannerAd", "code===$code,msg===$msg")
                        }
                    }
                )
            }
        } else {
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
        }
    }

    /**
     * Native ads take two steps: loadAd fetches the ad, and only its success callback renders it
     * through loadBottomNativeAd.
     */
    private fun loadNativeAd(adUnitId: String) {
        if (app.isAdSdkReady()) {
            nativeAdManager.loadAd(requireContext(), adUnitId, object : AdLoadCallback {
                override fun onError(code: String, message: String) {
                    DebugLog.debug("nativeAd", "error: code===$code   msg===$message ")
                }

                override fun success() {
                    loadBottomNativeAd()
                }
            })
        } else {
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
        }
    }

    /**
     * If the view was destroyed between fetch and success, binding is null and the fetched ad is
     * never placed.
     */
    private fun loadBottomNativeAd() {
        binding?.let {
            nativeAdManager.showAd(
                context = requireContext(),
                viewGroup = it.bottomNative,
                adShowCallBack = object : AdShowCallback {
                    override fun onShow(value: String?) {
                        value?.let { viewModel.reportAdInfo(it) }
                    }

                    override fun onClose(isClosing: Boolean) {
                        nativeAdManager.destroyAd()
                        it.bottomNative.removeAllViews()
                    }

                    override fun onError(code: String?, msg: String?) {
                        DebugLog.debug("TAG", "error: code===$code,msg===$msg ")
                    }

                }
            )
        }
    }


    /**
     * Subscribes first, then starts the countdown, then issues the ad requests.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeData()
        countDownTimer.start()
        loadInitialData()
    }

    // --- 用于接收 ViewModel 返回数据的方法 ---
    private fun subscribeData() {
        launchCoroutineInView {
            viewModel.getNativeAdUnitResult().observe(viewLifecycleOwner) { adUnitResponseBean ->
                onAdUnitResponse(adUnitResponseBean)
            }
            viewModel.getBannerAdUnitResult().observe(viewLifecycleOwner) { adUnitResponseBean ->
                onAdUnitResponse(adUnitResponseBean)
            }
        }
    }

    /**
     * isCancelable false blocks back and outside taps, so the confirm button, which initView wires
     * to dismiss, is the only way to close the dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogIncorrectAnswerBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        observeEvent(viewModel.uiState)
        isCancelable = false
        this.binding = binding
        initView(binding)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancel the timer so onTick and onFinish stop touching the button once the view is gone.
        // Release both ad managers along with the view, and the binding, so an ad load that ends
        // later finds no view to fill.
        countDownTimer.cancel()
        bannerAdManager.destroy()
        nativeAdManager.destroyAd()
        binding = null
    }

    /**
     * Counts down 5000 ms in 1000 ms steps, and is built with the fragment, so it exists before
     * onViewCreated starts it.
     */
    private val countDownTimer = object : CountDownTimer(5 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            binding?.confirmButton?.apply {
                isEnabled = false
                alpha = 0.4f
                // Shows whole seconds left, rounded down: at 4600 ms left, 4600 / 1000 is 4, so
                // the button reads "4".
                text = (millisUntilFinished / 1000).toInt().toString()
            }
        }

        // Re-enables the button at full opacity and puts back the confirm label in place of the
        // number.
        override fun onFinish() {
            binding?.confirmButton?.apply {
                isEnabled = true
                alpha = 1.0f
                setText(R.string.all_confirm)
            }
        }
    }
}
