/*
 * Runs a daily sign-in that only completes after the user watches a rewarded video ad. Tapping the
 * receive button asks the activity-scoped AdViewModel for an ad unit. The result comes back
 * through an observer, which looks up the cached request, loads the video and shows it as soon as
 * it loads. When the ad closes with a reward, DailySignViewModel signs in. Its signResult then
 * opens RewardAcceptDialog and dismisses this dialog. The ad state lives in the activity's view
 * model, so it outlives this dialog, while the sign-in state belongs to this fragment.
 */
package com.common.module.ui.dialog

import ad.RewardVideoManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import callback.AdLoadCallback
import callback.RewardCallback
import callback.RewardInfo
import com.common.module.databinding.DialogDailySignBinding
import com.common.module.logic.bean.ADV5
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.DailySignReward
import com.common.module.logic.bean.QuizIndex
import com.common.module.logic.bean.RewardAcceptParams
import com.common.module.logic.bean.RewardAd
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.AdViewModel
import com.common.module.ui.vm.DailySignViewModel
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import app.util.throttleClick
import message.MessageResolver
import app.util.CrashReporter
import app.util.DebugLog

class DailySignDialog : FullScreenDialogFragment() {
    /**
     * Scoped to this fragment, so its signResult and uiState end with the dialog; it is separate
     * from the activity-shared adViewModel below.
     */
    private val dailySignViewModel by viewModels<DailySignViewModel>()
    private val tag = DailySignDialog::class.simpleName

    //广告的view model
    private val adViewModel: AdViewModel by activityViewModels()

    /**
     * The cast needs the activity's application to be MApplication, or the first access throws
     * ClassCastException; loadRewardAd makes that first access when it checks isAdSdkReady.
     */
    private val appInstance by lazy { requireActivity().application as MApplication }

    private fun setupView(binding: DialogDailySignBinding) {

        binding.dailySignReceive.throttleClick {

            // If the config says no ad may load yet, a toast shows value.interval and nothing is
            // requested, so repeated taps within the wait do nothing else.
            val value = adViewModel.loadAdConfig(true)
            if (value.canLoadAd.not()) {
                handleToastEvent(MessageResolver.fromString(getString(R.string.toast_waiting, value.interval)))
                return@throttleClick
            }
            // The ad unit is not returned here; it arrives later through getRewardAdUnitResult,
            // which subscribeData observes and passes to onAdUnitResponse.
            adViewModel.loadAdUnit(
                //请求激励广告
                adLoadType = RewardAd,

                //配置id
                pageCode = QuizIndex,

                rewardType = DailySignReward //默认传参
            )
        }
        // Dismissing with state loss allowed avoids an IllegalStateException if the fragment's
        // state is already saved.
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.cancelButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    //分发广告位数据
    private fun onAdUnitResponse(bean: AdUnitResponseBean) {
        DebugLog.debug(tag, "获取到的广告位====$bean")
        //根据广告位id在缓存的数据中找到对应广告位
        adViewModel.findAdLoadRequest(bean.adUnitId)
            .onSuccess { adRequestParams ->
                when (adRequestParams.adLoadType) {
                    is RewardAd -> {
                        // Only requests cached with the RewardAd load type go on to load a video;
                        // any other load type is ignored without feedback. customExtra is passed
                        // to the SDK as the ad's extra.
                        loadRewardAd(bean.adUnitId, bean.customExtra)
                    }
                    else -> {}
                }
            }
            .onFailure {
                // 处理失败情况
                adViewModel.showNullParamsError()
            }
    }

    /**
     * 加载并展示激励广告，成功后自动展示广告
     *
     * @param positionId 广告位ID
     * @param extra 广告标识
     * @return Result<Unit> 成功则返回 Result.success(Unit)，失败返回 Result.failure(异常)
     */
    private fun loadRewardAd(positionId: String, extra: String): Result<Unit> {
        // Exceptions thrown here, such as requireContext on a detached fragment, are caught into
        // the returned Result rather than crashing.
        return runCatching {
            if (appInstance.isAdSdkReady()) {
                RewardVideoManager.loadRewardVideo(
                    requireContext(),
                    positionId,
                    extra,
                    object : AdLoadCallback {
                        // Loading and showing form one step: a successful load calls
                        // showRewardVideo at once with the same position id.
                        override fun success() {
                            // 广告加载成功，自动显示广告
                            showRewardVideo(positionId)
                        }

                        // A load failure undoes the load step: it reports with type ADV5, clears
                        // the reward state, stops the loading indicator and shows a failure toast.
                        override fun onError(code: String, message: String) {
                            //上报广告加载错误
                            adViewModel.report(
                                errType = ADV5,
                                errCode = code,
                                errMsg = message,
                                adUnitId = positionId
                            )
                            //清除奖励状态
                            adViewModel.clearRewardState()
                            //暂停加载状态
                            adViewModel.hideLoading()

                            handleToastEvent(MessageResolver.fromString(getString(R.string.toast_load_ad_fail)))
                        }
                    }
                )
            } else {
                // When the SDK is not ready, nothing is loaded. The exception is only reported to
                // CrashReporter, not thrown, and the loading indicator is hidden so the waiting
                // dialog does not stay open.
                CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
                adViewModel.hideLoading()
                //SDK未初始化成功
                handleToastEvent(MessageResolver.fromString(getString(R.string.toast_ad_sdk_init_fail)))
            }
        }
    }

    /*签到成功提示*/
    private fun showRewardAccept(title: String, message: String, adUnitId: String) {
        // The request is looked up again only to get its rewardType. The accept dialog gets empty
        // coins and redPacket, recordId 0 and the sign-in message.
        adViewModel.findAdLoadRequest(adUnitId)
            .onSuccess { adRequestParams ->
                // 获取到参数，跳转界面
                RewardAcceptDialog.newInstance(
                    RewardAcceptParams(
                        toastMsg = message,
                        coins = "",
                        redPacket = "",
                        rewardType = adRequestParams.rewardType,
                        recordId = 0
                    )
                ).showDialogFragment()
                // This dialog is dismissed only after the accept dialog has been asked to show, so
                // it closes on success alone; on lookup failure it stays open.
                dismiss()
            }
            .onFailure {

                // 处理失败情况，参数为空
                adViewModel.handleDefaultError(
                    "adRequestParams",
                    NullPointerException("广告请求参数为空")
                )

            }
    }

    /**
     * 显示激励广告，展示前请先加载（loadRewardAd）
     *
     * @param positionId 广告位ID
     * 注意：请在 loadRewardAd 成功回调后再调用此方法
     */
    private fun showRewardVideo(positionId: String) {
        // Throws IllegalStateException if the fragment is no longer attached when the load
        // callback fires.
        val activity = requireActivity()
        RewardVideoManager
            .showRewardVideo(activity, object : RewardCallback {
                override fun onShow(platform: String?) {
                    DebugLog.debug("rewardVideo", "show: ")
                    // 上报广告真实上报数据
                    platform?.let { adViewModel.reportAdInfo(it) }
                    // Loading is hidden only once the ad is on screen, so the waiting dialog
                    // covers the whole load-and-show gap.
                    adViewModel.hideLoading()
                }

                override fun onRewardArrived(value: RewardInfo) {
                    DebugLog.debug("rewardVideo", "onRewardArrived: value===$value")
                    // Read the ad unit before onClose clears the reward state. Its recordId is
                    // sent as recordId, and if it is null no reward verification is submitted.
                    val adUnit = adViewModel.getRewardAdUnitResult().value
                    if (adUnit != null) {
                        adViewModel.submitRewardVerify(
                            adUnitId = positionId,
                            amount = value.rewardAmount,
                            adn = value.rewardName,
                            transId = value.transId,
                            recordId = adUnit.recordId,
                            assistSn = null,
                            encEcpm = value.extraInfo
                        )

                        // 上报激励发放
                        adViewModel.verifyReward()
                    }
                }

                // onClose runs after onRewardArrived, so verification is under way (in the
                // activity's view model, which outlives this dialog) when the state is cleared here.
                override fun onClose(isReward: Boolean) {
                    DebugLog.debug("rewardVideo", "close: ")
                    //清除奖励状态
                    adViewModel.clearRewardState()
                    // isReward decides between signing in and showing the failure toast.
                    onAdClosed(positionId, isReward)
                }

                // A show error only stops loading; no sign-in is attempted and no toast is shown.
                override fun onError(code: String?, msg: String?) {
                    DebugLog.debug("rewardVideo", "error: ")
                    //暂停加载状态
                    adViewModel.hideLoading()
                }
            })
    }

    //数据监听
    private fun subscribeData() {
        launchCoroutineInView {
            // Tied to viewLifecycleOwner, so these observers stop when the dialog's view is
            // destroyed.
            dailySignViewModel.signResult.observe(viewLifecycleOwner) { adUnitId ->
                showRewardAccept(
                    title = getString(R.string.toast_signin_success),
                    message = getString(R.string.toast_signin_success),
                    adUnitId = adUnitId
                )
            }

            // LiveData gives its current value to a new active observer, so a value already held
            // by the activity-scoped model starts onAdUnitResponse again as soon as this view is
            // created.
            adViewModel.getRewardAdUnitResult().observe(viewLifecycleOwner) {
                onAdUnitResponse(it)
            }
            adViewModel.getLoadingState().observe(viewLifecycleOwner) {
                if (it) showWaitingDialog() else hideWaitingDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 初始化 ViewBinding
        val binding = DialogDailySignBinding.inflate(inflater, container, false)

        // 设置 DataBinding 的 LifecycleOwner 为当前的 Fragment 的生命周期所有者
        binding.lifecycleOwner = viewLifecycleOwner
        // Event observation is set up before the click handlers, so uiState events from taps are
        // already being handled.
        observeEvent(dailySignViewModel.uiState)
        observeEvent(adViewModel.uiState)
        setupView(binding)
        return binding.root
    }


    /**
     * Observers are registered here, after the view exists, once per view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //订阅事件
        subscribeData()
    }

    private fun onAdClosed(adUnitId: String, rewarded: Boolean) {

        // A rewarded close starts sign-in with the ad unit id; its result comes back through
        // signResult, which carries that id on to showRewardAccept.
        if (rewarded) {
            dailySignViewModel.signIn(adUnitId)  //发起签到
        } else {
            handleToastEvent(MessageResolver.fromString(getString(R.string.toast_daily_sign_ad_fail)))
        }
    }


}
