/*
 * Shows a full-screen reward dialog that displays granted coins and a red packet, or a sign-in
 * confirmation, and claims the reward through RewardAcceptViewModel while banner, native and
 * interstitial ads are driven through AdViewModel. The record id from the arguments goes to the
 * reward view model before the view is built. The confirm button either toasts and closes for a
 * daily sign-in or shows loading and requests the claim. Ad unit responses are routed by their
 * load request type to the matching ad helper, and an interstitial's load failure or close also
 * triggers the claim. A Success or Failure reward state hides loading, toasts and dismisses the
 * dialog.
 */
package com.common.module.ui.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.common.module.databinding.DialogRewardAcceptNewBinding
import com.common.module.logic.bean.ADV10
import com.common.module.logic.bean.AnswerCorrect
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.BannerAd
import com.common.module.logic.bean.DailySignReward
import com.common.module.logic.bean.InterstitialFullAd
import com.common.module.logic.bean.NativeAd
import com.common.module.logic.bean.NoneReward
import com.common.module.logic.bean.RewardAcceptParams
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.AdViewModel
import com.common.module.ui.vm.RewardAcceptViewModel
import com.common.module.ui.vm.RewardAcceptViewModel.UiState
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import ad.BannerAdManager
import ad.InterstitialAds
import ad.NativeAds
import callback.AdLoadCallback
import callback.AdShowCallback
import app.util.throttleClick
import message.MessageResolver
import app.util.CrashReporter
import app.util.DebugLog
import app.util.newThemeFromAttr
import app.util.resolveAttrValue
import kotlinx.coroutines.delay

/**
 * Open for subclassing; create it through newInstance, because params reads an argument that only
 * that factory writes.
 */
open class RewardAcceptDialog : FullScreenDialogFragment() {

    private var _binding: DialogRewardAcceptNewBinding? = null
    /**
     * Nullable view, so callbacks that can outlive the view use safe calls; _binding is assigned
     * in onCreateView.
     */
    private val binding get() = _binding

    private val adViewModel: AdViewModel by viewModels()
    private val rewardViewModel: RewardAcceptViewModel by viewModels()

    /**
     * Read lazily on first use; the non-null assertion throws if the dialog was built without the
     * "reward_accept_params" argument.
     */
    private val params: RewardAcceptParams by lazy {
        requireArguments().getParcelable<RewardAcceptParams>("reward_accept_params")!!
    }


    /**
     * Evaluated on the first ad display, so it needs an attached activity; the cast throws if the
     * application is not MApplication.
     */
    private val mApplication by lazy {
        requireActivity().application as MApplication
    }

    /**
     * Both helpers are lazy, so onDestroyView creates one just to destroy it if no ad of that kind
     * was ever shown.
     */
    private val bannerAdHelper by lazy { BannerAdManager() }
    private val nativeAdHelper by lazy { NativeAds() }



    companion object {
        fun newInstance(rewardAcceptParams: RewardAcceptParams): RewardAcceptDialog {
            return RewardAcceptDialog().apply {
                arguments = Bundle().apply {
                    // Uses the same key that params reads back.
                    putParcelable("reward_accept_params", rewardAcceptParams)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment returns this root itself.
        _binding = DialogRewardAcceptNewBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner

        observeEvent(rewardViewModel.uiState)
        observeEvent(adViewModel.uiState)

        // The record id must be set before rewardAccept can run from the button or from an
        // interstitial callback.
        rewardViewModel.updateRewardId(params.recordId)


        // binding was assigned two lines above, so the assertion holds here.
        setupView(binding!!)

        return requireNotNull(binding?.root)
    }

    /**
     * 设置视图
     */
    private fun setupView(binding: DialogRewardAcceptNewBinding) {
        val themeData = resolveThemeData(requireActivity())
        // With a non-null root, inflate attaches the themed layout to rewardContent and returns
        // rewardContent, so the findViewById calls below search that container's subtree.
        val themeView = layoutInflater.inflate(themeData.layout, binding.rewardContent)

        // 设置内容
        if (params.rewardType is DailySignReward) {
            // The red packet views are looked up with safe calls, while the coin image and text
            // are assumed to exist in every themed layout.
            val view = themeView.findViewById<View>(R.id.reward_accept_red_packet_img)
            view?.visibility = View.GONE
            themeView.findViewById<View>(R.id.red_packet_content)?.visibility = View.GONE
            val imgView = themeView.findViewById<ImageView>(R.id.reward_accept_coin_img)
            imgView.setImageResource(R.mipmap.daily_sign_reward_img)
            val contentView = themeView.findViewById<TextView>(R.id.coin_content)
            contentView.text = "签到成功"
        } else {
            fillRewardText(themeView)
        }

        // 领取按钮点击
        binding.confirmButton.throttleClick {
            // A daily sign-in sends no claim request; it only toasts params.toastMsg and closes.
            if (params.rewardType == DailySignReward) {
                handleToastEvent(MessageResolver.fromText(params.toastMsg))
                dismiss()
            } else {
                // Loading shown here is hidden again when the reward state becomes Success or
                // Failure.
                adViewModel.showLoading()
                rewardViewModel.rewardAccept()
            }

        }
    }

    /**
     * 视图创建
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 订阅数据
        subscribeData()

        // 延迟 500ms
        loadDataDelayed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner and native ads go with the view, not only when they are closed.
        bannerAdHelper.destroy()
        nativeAdHelper.destroyAd()
    }

    /**
     * 数据订阅
     */
    private fun subscribeData() {
        launchCoroutineInView {
            // 原生广告位
            adViewModel.getNativeAdUnitResult().observe(viewLifecycleOwner) { response ->
                onAdUnitResponse(response)
            }

            // banner广告位
            adViewModel.getBannerAdUnitResult().observe(viewLifecycleOwner) { response ->
                onAdUnitResponse(response)
            }

            // All three ad unit sources feed onAdUnitResponse, which chooses the display path from
            // the stored load request rather than from the source.
            adViewModel.getInterstitialAdUnitResult().observe(viewLifecycleOwner) { response ->
                onAdUnitResponse(response)
            }
            adViewModel.getLoadingState().observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) {
                    showWaitingDialog()
                } else {
                    hideWaitingDialog()
                }
            }

            // repeatOnLifecycle suspends until the lifecycle ends, so it must stay last in this
            // block; anything placed after it would not run while the dialog is active.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                rewardViewModel.state.collect {
                    // Idle carries no outcome and is skipped; only Success and Failure close the
                    // dialog.
                    if (it == UiState.Idle) return@collect
                    if (it is UiState.Success) {
                        adViewModel.hideLoading()
                        showToast(it.message)
                        dismiss()
                    } else if (it == UiState.Failure) {
                        adViewModel.hideLoading()
                        showToast("奖励领取失败")
                        dismiss()
                    }
                }
            }

        }
    }

    /**
     * 延迟 500ms 后请求 banner 与原生广告位
     */
    private fun loadDataDelayed() {
        launchCoroutineInView {
            // subscribeData runs first in onViewCreated, so the observers exist before these
            // requests are made.
            delay(500L)
            // Banner and native units are both requested with AnswerCorrect and NoneReward; the
            // results arrive through the observers in subscribeData.
            adViewModel.loadAdUnit(BannerAd(), AnswerCorrect, NoneReward)
            adViewModel.loadAdUnit(NativeAd, AnswerCorrect, NoneReward)
        }
    }

    /**
     * 加载广告
     */
    private fun onAdUnitResponse(response: AdUnitResponseBean) {
        DebugLog.debug("TAG", "获取到的广告位====$response")

        // The request is found by adUnitId. BannerAd and InterstitialFullAd are matched by type
        // and NativeAd by equality; any other type is ignored, and a failed lookup reports a
        // null-params error.
        adViewModel.findAdLoadRequest(response.adUnitId).onSuccess {
            when (it.adLoadType) {
                is BannerAd -> {
                    showBannerAd(response.adUnitId)
                }

                NativeAd -> {
                    showNativeAd(response.adUnitId)
                }

                is InterstitialFullAd -> {
                    showInterstitialAd(response.adUnitId)
                }
                else -> {}
            }
        }.onFailure {
            adViewModel.showNullParamsError()
        }
    }

    /**
     * runCatching captures any exception thrown while loading into a Result that the caller
     * discards.
     */
    private fun showBannerAd(adUnitId: String) = runCatching {
        if (mApplication.isAdSdkReady()) {
            binding?.let {
                bannerAdHelper.loadBanner(
                    requireActivity(),
                    it.topBanner,
                    adUnitId,
                    350f,
                    50f,
                    object : AdShowCallback {
                        override fun onError(code: String?, message: String?) {
                            DebugLog.debug("banner", "error: code===$code   msg===$message ")
                        }

                        override fun onShow(info: String?) {
                            info?.let { adViewModel.reportAdInfo(it) }
                        }

                        // Closing destroys the banner and clears topBanner so no stale ad view
                        // remains.
                        override fun onClose(adValue: Boolean) {
                            bannerAdHelper.destroy()
                            it.topBanner.removeAllViews()
                        }

                    })
            }
        } else {
            // If the SDK is not ready, the failure is only reported and the banner area stays
            // empty.
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
        }
    }

    private fun showInterstitialAd(adUnitId: String) = runCatching {
        if (mApplication.isAdSdkReady()) {
            InterstitialAds.loadAd(requireActivity(), adUnitId,
                adLoadCallBack = object : AdLoadCallback {
                    // On load failure the error is reported under ADV10, the ad state is cleared
                    // and the reward is claimed directly, so the claim still happens without the
                    // ad.
                    override fun onError(code: String, message: String) {
                        DebugLog.debug("interstitial", "error: code===$code   msg===$message")
                        // 记录日志
                        adViewModel.report(ADV10, code, message, adUnitId)
                        adViewModel.clearAdState()
                        rewardViewModel.rewardAccept()
                    }

                    // The ad is shown only after a successful load.
                    override fun success() {
                        loadRewardVideo()
                    }
                })
        } else {
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
            // Unlike the banner and native paths, this path also tells the user that the SDK
            // failed to initialize.
            handleToastEvent(MessageResolver.fromText(getString(R.string.toast_ad_sdk_init_fail)))
        }
    }

    private fun showNativeAd(adUnitId: String) = runCatching {
        if (mApplication.isAdSdkReady()) {
            nativeAdHelper.loadAd(requireContext(), adUnitId,
                adLoadCallBack = object : AdLoadCallback {
                    override fun onError(code: String, message: String) {
                        DebugLog.debug("native", "error: code===$code   msg===$message")
                    }

                    override fun success() {
                        // After a successful load the ad is placed into bottomNative.
                        loadBottomNative()
                    }
                })
        } else {
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
        }

    }

    /**
     * 填充奖励文本
     */
    private fun fillRewardText(themeView: View) {
        // Coins and red packet share one format string. The red packet text and image are set
        // visible here, the opposite of the daily sign-in branch.
        themeView.findViewById<TextView>(R.id.coin_content).text =
            getString(R.string.reward_accept_add_content, params.coins)
        themeView.findViewById<TextView>(R.id.red_packet_content).apply {
            text = getString(R.string.reward_accept_add_content, params.redPacket)
            visibility = View.VISIBLE
        }
        themeView.findViewById<View>(R.id.reward_accept_red_packet_img)?.visibility = View.VISIBLE
    }

    /**
     * 解析主题数据
     */
    private fun resolveThemeData(context: Context): ThemeData {
        // The layout is found indirectly through the rewardAcceptTheme style. The resulting
        // resourceId must name a layout, because a zero id would make the inflate in setupView
        // fail.
        val typedValue: TypedValue = context.newThemeFromAttr(R.attr.rewardAcceptTheme)
            .resolveAttrValue(R.attr.rewardAcceptCenterLayout)

        return ThemeData(typedValue.resourceId)
    }

    /**
     * Shows the interstitial loaded by showInterstitialAd. A display error only hides loading and
     * does not claim the reward; the claim happens only on close.
     */
    private fun loadRewardVideo() = runCatching {
        InterstitialAds.showAd(requireActivity(), object : AdShowCallback {
            override fun onError(code: String?, message: String?) {
                adViewModel.hideLoading()
            }

            override fun onShow(info: String?) {
                info?.let { adViewModel.reportAdInfo(it) }
                // Loading is hidden while the ad is on screen.
                adViewModel.hideLoading()
            }

            override fun onClose(adValue: Boolean) {
                adViewModel.clearAdState()
                releaseAdAndReward()
            }
        })
    }


    private fun loadBottomNative() = runCatching {
        binding?.let {
            nativeAdHelper.showAd(
                requireContext(),
                it.bottomNative,
                object : AdShowCallback {
                    override fun onError(code: String?, message: String?) {

                    }

                    override fun onShow(info: String?) {
                        info?.let { adViewModel.reportAdInfo(it) }
                    }

                    override fun onClose(adValue: Boolean) {
                        nativeAdHelper.destroyAd()
                        it.bottomNative.removeAllViews()
                    }

                }
            )
        }
    }

    /**
     * Loading is shown again because onShow hid it; the reward state collector hides it once the
     * claim finishes.
     */
    private fun releaseAdAndReward() {
        adViewModel.showLoading()
        // 领取奖品
        rewardViewModel.rewardAccept()
    }




    /**
     * The annotations target both the field and the constructor parameter, so lint checks both as
     * layout ids.
     */
    internal data class ThemeData(@field:LayoutRes @param:LayoutRes val layout: Int)
}
