/*
 * Shows a full-screen red-packet dialog where the user can claim a reward only after a countdown
 * ends, by watching a rewarded video, while banner and native ads fill the top and bottom slots.
 * onCreateView inflates the binding, wires the buttons and starts the countdown. onViewCreated
 * registers LiveData observers on AdViewModel, then asks for banner and native ad units. Every
 * ad-unit result goes through handleAdUnit, which sends it to the loader for its ad type. When a
 * reward video closes after finishing, the dialog requests the reward, retries while the ViewModel
 * allows it, and on success opens RewardAcceptDialog and dismisses itself.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.common.module.databinding.DialogGetRedPacketBinding
import com.common.module.logic.bean.ADV10
import com.common.module.logic.bean.ADV5
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.AnswerCorrect
import com.common.module.logic.bean.AnswerCorrectPopup
import com.common.module.logic.bean.BannerAd
import com.common.module.logic.bean.GetRedPacketParams
import com.common.module.logic.bean.InterstitialFullAd
import com.common.module.logic.bean.NativeAd
import com.common.module.logic.bean.NoneReward
import com.common.module.logic.bean.RewardAcceptParams
import com.common.module.logic.bean.RewardAd
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.AdViewModel
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import ad.BannerAdManager
import ad.InterstitialAds
import ad.NativeAds
import ad.RewardVideoManager
import callback.AdLoadCallback
import callback.AdShowCallback
import callback.RewardCallback
import callback.RewardInfo
import app.util.throttleClick
import message.MessageResolver
import app.util.CrashReporter
import app.util.DebugLog
import kotlinx.coroutines.delay

class GetRedPacketDialog : FullScreenDialogFragment() {

    companion object {
        /**
         * 创建 GetRedPacketDialog 实例。
         * @param getRedPacketParams 领取红包所需参数
         * @return GetRedPacketDialog
         */
        fun newInstance(getRedPacketParams: GetRedPacketParams): GetRedPacketDialog {
            // The parameters are stored under the key "get_red_packet", which the lazy params
            // property reads back, so the two keys must stay identical.
            val fragment = GetRedPacketDialog()
            val bundle = Bundle()
            bundle.putParcelable("get_red_packet", getRedPacketParams)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gates the receive button. Its visibility is internal, and the dialog passes itself to
     * RedPacketCountdownTimer. startCountdown sets it to true directly when the interval is not
     * positive.
     */
    internal var countdownFinished = false
    /**
     * Kept so that onDestroy can cancel a running countdown. It stays null when no timer was
     * started.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Assigned at the end of onCreateView. Ad callbacks go through binding?.let, so they do
     * nothing while this is null.
     */
    private var binding: DialogGetRedPacketBinding? = null
    private var interstitialAllowed = true

    // 额外参数
    private val params: GetRedPacketParams by lazy {
        // requireArguments throws if the fragment has no arguments, and the !! throws if the key
        // is missing, so the dialog must be created through newInstance.
        requireArguments().getParcelable<GetRedPacketParams>("get_red_packet")!!
    }

    // ViewModel
    private val adViewModel: AdViewModel by viewModels()

    private val application: MApplication by lazy {
        // The cast fails with ClassCastException unless the host application class is
        // MApplication.
        requireActivity().application as MApplication
    }

    // 广告管理器
    private val bannerManager: BannerAdManager by lazy {
        // Created lazily on first use, so no banner manager exists unless a banner ad unit
        // actually arrives.
        BannerAdManager()
    }
    private val nativeManager: NativeAds by lazy {
        NativeAds()
    }

    /**
     * 开始初始化数据
     */
    private fun startInitDataJob() {
        // Waits 500 ms, then requests banner and native units, both with AnswerCorrect and
        // NoneReward. The results reach handleAdUnit through the observers that subscribeData
        // registers first.
        launchCoroutineInView {
            delay(500)
            adViewModel.loadAdUnit(BannerAd(), AnswerCorrect, NoneReward)
            adViewModel.loadAdUnit(NativeAd, AnswerCorrect, NoneReward)
        }
    }

    /**
     * 初始化视图
     */
    private fun setupViews(binding: DialogGetRedPacketBinding) {
        // findViewById returns null when the layout has no such view, so the safe call skips
        // hiding it in that case.
        binding.root.findViewById<View>(R.id.get_red_packet_tips)?.visibility = View.GONE
        // Before the countdown finishes, a tap only shows a toast. After that, it requests a
        // RewardAd unit carrying the caller's rewardType, which later flows through handleAdUnit
        // into loadRewardVideoAd.
        binding.getRedPacketReceive.throttleClick {
            if (!countdownFinished) {
                showToast(getString(R.string.receive_reward_tips))
                return@throttleClick
            }
            adViewModel.loadAdUnit(RewardAd, AnswerCorrect, params.rewardType)
        }
        // Both the close button and the close tip simply dismiss the dialog without claiming
        // anything.
        binding.closeButton.setOnClickListener { dismiss() }
        binding.closeTip.setOnClickListener { dismiss() }
    }

    /**
     * 处理广告单元数据
     */
    private fun handleAdUnit(bean: AdUnitResponseBean): Result<AdViewModel> =
        runCatching {
            DebugLog.debug("GetRedPacketDialog", "获取到的广告位====" + bean)
            adViewModel.apply {
                // Looks up the load request that was registered for this unit id and dispatches on
                // its adLoadType. Types without a branch fall into the empty else and load
                // nothing. A missing request triggers showNullParamsError instead.
                findAdLoadRequest(bean.adUnitId).onSuccess { adLoadRequest ->
                    when (adLoadRequest.adLoadType) {
                        is BannerAd -> loadBannerAd(bean.adUnitId)

                        is RewardAd -> loadRewardVideoAd(
                            bean.adUnitId,
                            bean.customExtra
                        )

                        NativeAd -> loadNativeAd(bean.adUnitId)
                        InterstitialFullAd -> loadInterstitialAd(bean.adUnitId)
                        else -> {}
                    }
                }.onFailure {
                    // 广告请求参数为空
                    showNullParamsError()
                }
            }
        }

    /**
     * 加载横幅广告
     */
    private fun loadBannerAd(adUnitId: String): Result<Unit?> = runCatching {
        // When the ad SDK is not ready, the code only reports an exception to the crash reporter
        // and shows no banner. No toast is shown here, unlike the interstitial and reward paths.
        if (application.isAdSdkReady()) {
            // The banner is requested with width 350f and height 50f into topBanner. Show events
            // forward non-null adInfo to reportAdInfo.
            binding?.let { binding ->
                bannerManager.loadBanner(
                    requireActivity(),
                    binding.topBanner, adUnitId,
                    350f,
                    50f,
                    object : AdShowCallback {
                        override fun onShow(adInfo: String?) {
                            adInfo?.let { adViewModel.reportAdInfo(it) }
                            DebugLog.debug("banner", "showSuccess ")
                        }

                        // On close, the code destroys the banner manager and empties the container
                        // so no stale ad view stays in the layout.
                        override fun onClose(isEnd: Boolean) {
                            bannerManager.destroy()
                            binding.topBanner.removeAllViews()
                        }

                        override fun onError(code: String?, msg: String?) {
                            DebugLog.debug("banner", "code===" + code + ",msg===" + msg)
                        }

                    })
            }
        } else {
            // 广告SDK初始化失败
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
        }
    }

    /**
     * 加载插屏广告
     */
    private fun loadInterstitialAd(adUnitId: String): Result<Unit> =
        runCatching {
            if (application.isAdSdkReady()) {
                // A successful load immediately calls loadInterstitialSplash to display the ad. On
                // failure, it reports code ADV10 with the unit id, then hides loading and clears
                // the ad state.
                InterstitialAds.loadAd(requireActivity(), adUnitId, object : AdLoadCallback {
                    override fun success() {
                        DebugLog.debug("interstitial", "loadSuccess")
                        loadInterstitialSplash()
                    }

                    override fun onError(code: String, message: String) {
                        DebugLog.debug("interstitial", "error: code===$code   msg===$message")
                        adViewModel.report(
                            ADV10,
                            code,
                            message,
                            adUnitId
                        ) // 插屏
                        adViewModel.hideLoading()
                        adViewModel.clearAdState()
                    }
                })
            } else {
                // When the SDK is not ready, the code reports the problem and shows an
                // init-failure toast.
                CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
                handleToastEvent(MessageResolver.fromText(getString(R.string.toast_ad_sdk_init_fail)))
            }

        }

    /**
     * 加载并展示原生广告
     */
    private fun loadNativeAd(adUnitId: String): Result<Unit> = runCatching {
        if (application.isAdSdkReady()) {
            // Native ads load with a Context, not an Activity. Success shows the ad through
            // loadBottomNativeAd, and errors are only logged.
            nativeManager.loadAd(requireContext(), adUnitId, object : AdLoadCallback {
                override fun success() {
                    DebugLog.debug("native", "loadSuccess")
                    loadBottomNativeAd()
                }

                override fun onError(code: String, message: String) {
                    DebugLog.debug("native", "code===" + code + ",msg===" + message)
                }

            })
        } else {
            // 广告SDK初始化失败
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))

        }

    }

    /**
     * 加载激励视频广告
     */
    private fun loadRewardVideoAd(adUnitId: String, customExtra: String): Result<Unit> =
        runCatching {
            if (application.isAdSdkReady()) {
                // On load success the video is shown right away. On load failure, the code reports
                // ADV5, clears the reward state, hides loading, shows a toast and dismisses the
                // whole dialog.
                RewardVideoManager.loadRewardVideo(
                    requireContext(), adUnitId, customExtra, object : AdLoadCallback {
                        override fun success() {
                            showRewardVideo(adUnitId)
                        }

                        override fun onError(code: String, message: String) {
                            adViewModel.report(
                                ADV5,
                                code,
                                message,
                                adUnitId
                            ) // 激励视频
                            adViewModel.clearRewardState()
                            adViewModel.hideLoading()
                            handleToastEvent(MessageResolver.fromText(getString(R.string.toast_load_ad_fail)))
                            dismiss()
                        }

                    }
                )
            } else {
                // When the SDK is not ready, the code reports the problem, hides loading and shows
                // a toast, but the dialog stays open so the user can tap again.
                CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
                adViewModel.hideLoading()
                handleToastEvent(MessageResolver.fromText(getString(R.string.toast_ad_sdk_init_fail)))
            }
        }

    /**
     * 底部原生广告
     */

    private fun loadBottomNativeAd() = runCatching {
        // If the view is gone, nothing is shown. Closing destroys the native ad and clears
        // bottomNative, mirroring the banner cleanup.
        binding?.let { binding ->
            nativeManager.showAd(
                requireContext(),
                binding.bottomNative,
                object : AdShowCallback {
                    override fun onShow(adInfo: String?) {
                        adInfo?.let { adViewModel.reportAdInfo(it) }
                    }

                    override fun onClose(isEnd: Boolean) {
                        nativeManager.destroyAd()
                        binding.bottomNative.removeAllViews()
                    }

                    override fun onError(code: String?, msg: String?) {
                    }

                })
        }
    }


    /**
     * 启动激励视频广告
     */
    private fun showRewardVideo(adUnitId: String): Result<Unit> =
        runCatching {
            RewardVideoManager
                .showRewardVideo(requireActivity(), object : RewardCallback {
                    override fun onShow(adInfo: String?) {
                        adInfo?.let { adViewModel.reportAdInfo(it) }
                        DebugLog.debug("rewardVideo", "show: ")
                        adViewModel.hideLoading()
                    }

                    override fun onRewardArrived(value: RewardInfo) {
                        DebugLog.debug("rewardVideo", "onRewardArrived: value===" + value)
                        // A reward is submitted for verification only if the reward ad-unit result
                        // carries a recordId. Otherwise the arrival is logged and ignored. The
                        // sixth argument is always passed as null.
                        adViewModel.getRewardAdUnitResult().value?.recordId?.let { recordId ->
                            adViewModel.submitRewardVerify(
                                adUnitId,
                                value.rewardAmount, value.rewardName,
                                value.transId,
                                recordId,
                                null,
                                value.extraInfo
                            )
                            adViewModel.verifyReward()
                        }
                    }

                    // The reward state is cleared before onRewardVideoClosed decides, based on
                    // isEnd, whether to request the reward from the server.
                    override fun onClose(isEnd: Boolean) { // 激励视频广告已关闭
                        DebugLog.debug("rewardVideo", "close: ")
                        adViewModel.clearRewardState()
                        onRewardVideoClosed(adUnitId, isEnd)
                    }

                    // A show error only hides the loading indicator. The dialog stays open and no
                    // toast is shown.
                    override fun onError(code: String?, msg: String?) {
                        DebugLog.debug("rewardVideo", "error: code===$code,msg===$msg")
                        adViewModel.hideLoading()
                    }

                })
        }

    /**
     * 显示红包领取成功弹框
     */
    private fun acceptReward(rewardGold: String, money: String, adUnitId: String) {
        // Looks up the original load request to take its rewardType and recordId. Note the
        // mapping: money goes to redPacket and rewardGold goes to coins. The local params shadows
        // the dialog's params property.
        adViewModel.findAdLoadRequest(adUnitId)
            .onSuccess { adLoadRequest ->
                val params = RewardAcceptParams(
                    redPacket = money,
                    coins = rewardGold,
                    rewardType = adLoadRequest.rewardType,
                    recordId = adLoadRequest.recordId
                )
                // The accept dialog is shown before this one is dismissed, so the user moves
                // straight from this screen to the result screen.
                RewardAcceptDialog.newInstance(params).showDialogFragment()
                dismiss()
            }
            .onFailure {
                adViewModel.handleDefaultError("adRequestParams", NullPointerException("广告请求参数为空"))
            }

    }


    /**
     * 展示插屏广告
     */
    private fun loadInterstitialSplash(): Result<Unit> =
        runCatching {
            // Called only after InterstitialAds.loadAd succeeds. Show and error both hide loading,
            // and close clears the ad state.
            InterstitialAds.showAd(
                requireActivity(),
                object : AdShowCallback {
                    override fun onShow(adInfo: String?) {
                        adInfo?.let {
                            adViewModel.reportAdInfo(it)
                        }
                        adViewModel.hideLoading()
                    }

                    override fun onClose(isEnd: Boolean) { // 广告已关闭
                        adViewModel.clearAdState()
                    }

                    override fun onError(code: String?, msg: String?) {
                        adViewModel.hideLoading()
                    }

                })
        }

    /**
     * 展示正确答题插屏
     */
    private fun maybeShowInterstitial(answerNumber: Int) {
        if (shouldShowInterstitial(answerNumber)) {
            interstitialAllowed = false
            adViewModel.loadAdUnit(InterstitialFullAd, AnswerCorrectPopup, NoneReward)
        }
    }


    private fun shouldShowInterstitial(answerNumber: Int): Boolean = false

    /**
     * 激励视频广告已关闭
     */
    private fun onRewardVideoClosed(adUnitId: String, isEnd: Boolean) {
        // A video watched to the end shows loading, prepares the reward request for this unit and
        // sends it. The answer arrives through the getRewardResult observer in subscribeData. An
        // early close only shows a failure toast.
        if (isEnd) {
            adViewModel.showLoading()
            adViewModel.prepareRewardRequest(adUnitId)
            adViewModel.requestReward()
        } else { // 展示提示框提示页面
            handleToastEvent(MessageResolver.fromText(getString(R.string.toast_reward_ad_fail)))
        }
    }

    /**
     * 开始红包倒计时
     */
    private fun startCountdown(
        binding: DialogGetRedPacketBinding,
        interval: Int
    ) {
        // The interval is in seconds. For example, 5 becomes 5000 ms. Because the multiplication
        // uses a Long, large values do not overflow Int.
        val totalMs = interval * 1000L
        // With a zero or negative interval, no timer is created and the receive button works
        // immediately.
        if (totalMs <= 0L) {
            countdownFinished = true
            return
        }
        // CountDownTimer.start returns the timer itself, so the running instance is stored for
        // cancellation.
        countDownTimer = RedPacketCountdownTimer(
            totalMs,
            binding,
            this
        ).start()
    }

    /**
     * 订阅数据
     */
    private fun subscribeData() {
        // All four ad-unit streams share handleAdUnit, which picks the loader from the stored
        // request rather than from the stream. The observers are tied to viewLifecycleOwner, so
        // they stop when the view is destroyed.
        launchCoroutineInView {
            // 观察广告单元数据
            adViewModel.getBannerAdUnitResult().observe(viewLifecycleOwner) { bean ->
                handleAdUnit(bean)
            }
            adViewModel.getRewardAdUnitResult().observe(viewLifecycleOwner) { bean ->
                handleAdUnit(bean)
            }
            adViewModel.getNativeAdUnitResult().observe(viewLifecycleOwner) { bean ->
                handleAdUnit(bean)
            }
            adViewModel.getInterstitialAdUnitResult().observe(viewLifecycleOwner) { bean ->
                handleAdUnit(bean)
            }
            // 观察奖励结果
            adViewModel.getRewardResult().observe(viewLifecycleOwner) { bean ->
                if (bean.isReward == 1) {
                    // 奖励已发放
                    adViewModel.hideLoading()
                    // On success (isReward == 1), the code resets the retry counter before showing
                    // the result, so a later claim starts with a full retry budget.
                    adViewModel.resetRewardRetryCount()
                    acceptReward(bean.goldRewardAmount, bean.redPacketRewardAmount, bean.adUnitId)
                } else { // 奖励未发放
                    // When the reward was not granted, the code asks again while canRetryGetReward
                    // allows it. After that it only hides loading, with no message to the user.
                    if (adViewModel.canRetryGetReward()) {
                        adViewModel.requestReward()
                    } else {
                        adViewModel.hideLoading()
                    }
                }
            }
            // 观察加载状态
            adViewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
                if (loading) {
                    // The waiting dialog simply follows the ViewModel's loading flag. Every
                    // hideLoading call above closes it.
                    showWaitingDialog()
                } else {
                    hideWaitingDialog()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, as onCreateView requires.
        // The view lifecycle owner lets data-bound expressions in the layout observe LiveData.
        val binding = DialogGetRedPacketBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner
        setupViews(binding)
        // The countdown uses the local binding because the binding field is assigned only on the
        // next line.
        startCountdown(binding, params.interval)
        this.binding = binding
        return binding.root
    }

    /**
     * The timer is cancelled in onDestroy, so a pending tick or finish cannot touch the dialog
     * after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before startInitDataJob begins loading, so every ad-unit result
        // has a handler.
        subscribeData()
        startInitDataJob()
    }
}
