/*
 * Shows a paged list of assist records for a chosen date and type, and lets the user help a record
 * by watching a rewarded video. Pull-to-refresh and load-more call the recording view model, and
 * its recordsLiveData fills the adapter. Tapping a row's help icon stores that row's ids and calls
 * assistCallback; the detail that comes back decides whether a reward ad unit is requested. The ad
 * unit result then leads to loading the video, showing it and, once it is closed after being
 * watched to the end, requesting the reward. The reward result either refreshes the list, retries
 * or reports failure. The recordId set on tap is read again when the reward is verified, so a row
 * tap must come before its video.
 */
package com.common.module.ui.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ToastUtils
import com.common.module.databinding.ActivityAssistRecordingBinding
import com.common.module.logic.adapter.AssistRecordingItemAdapter
import com.common.module.logic.bean.ADV5
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.AssistActivity
import com.common.module.logic.bean.GoodsAssist
import com.common.module.logic.bean.RecordBean
import com.common.module.logic.bean.RewardAd
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.vm.AdViewModel
import com.common.module.ui.vm.AssistRecordingViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import message.MessageResolver
import app.util.DebugLog
import app.util.CrashReporter
import ad.RewardVideoManager
import callback.AdLoadCallback
import callback.RewardCallback
import callback.RewardInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class AssistRecordingActivity : BaseActivity() {
    private val recordingViewModel: AssistRecordingViewModel by viewModels()
    private val adapter = AssistRecordingItemAdapter(arrayListOf<RecordBean>())
    private lateinit var binding: ActivityAssistRecordingBinding
    /**
     * Set true when a video is shown and false again on its close or error, so it is true only
     * while a video is on screen.
     */
    private var rewardGranted = false
    private val adViewModel: AdViewModel by viewModels()
    /**
     * Cast lazily on first use; it is used only to ask whether the ad SDK is ready before a video
     * is loaded.
     */
    private val mApplication: MApplication by lazy { application as MApplication }

    companion object Launcher {
        // 启动 AR 页面
        fun startActivity(context: Context) {
            val intent = Intent(context, AssistRecordingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hands the view model's UI state to BaseActivity's observeEvent before the layout is
        // bound.
        observeEvent(recordingViewModel.uiState)

        // 设置布局
        binding = DataBindingUtil.setContentView(this, R.layout.activity_assist_recording)
        binding.lifecycleOwner = this
        // initViews attaches the adapter before observeData starts, so the first records delivered
        // already have a list to fill.
        initViews(binding)
        observeData(binding)
        bindListeners(binding)

    }

    /**
     * 观察数据变化
     */
    private fun observeData(binding: ActivityAssistRecordingBinding) {
        // 观察记录列表变化
        recordingViewModel.recordsLiveData.observe(this) { records ->
            binding.assistCount.text =
                "(" + recordingViewModel.assistCount.get() + "/" + recordingViewModel.assistTotal.get() + ")"
            // Tests the view model's own records rather than the emitted batch. When it is empty,
            // both indicators are finished because either a refresh or a load-more may be pending.
            if (recordingViewModel.records.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            } else {
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                // Page 1 replaces the whole list. Later pages append, and an empty later batch
                // only stops the load-more spinner. The records!! throws if a null list is posted.
                if (recordingViewModel.page == 1) {
                    binding.refreshLayout.finishRefresh()
                    adapter.setList(records!!.toMutableList())
                } else {
                    binding.refreshLayout.finishLoadMore()
                    if (records!!.isNotEmpty())
                        adapter.addData(records.toMutableList())
                }
            }
        }
        recordingViewModel.detailLiveData.observe(this) { detail ->
            detail?.run {
                // Status 0 is the only case that starts an ad. Statuses 1 and 3 show the same
                // toast, 2 shows another, any other value does nothing, and a null detail falls
                // through to the "ended" toast.
                when (detail.activity.assistStatus) {
                    0 -> {
                        // When the ad config does not allow loading yet, the toast is formatted
                        // with the config's interval instead.
                        val loadConfig = adViewModel.loadAdConfig(true)
                        if (loadConfig.canLoadAd) {
                            adViewModel.loadAdUnit(
                                RewardAd,
                                AssistActivity,
                                GoodsAssist
                            )
                        } else {
                            handleToastEvent(MessageResolver.of(getString(R.string.toast_waiting, loadConfig.interval)))
                        }
                    }
                    1 -> ToastUtils.showShort("商品已完成")
                    2 -> ToastUtils.showShort("助力已结束")
                    3 -> ToastUtils.showShort("商品已完成")
                    else -> {}
                }
            } ?: ToastUtils.showShort("助力已结束")
        }

        val vm = this.adViewModel
        // Each reward ad unit the ad view model resolves is passed to handleAdUnit.
        vm.getRewardAdUnitResult().observe(this) { bean ->
            handleAdUnit(bean)
        }

        // Any encrypted-data result reloads the list from the first page.
        vm.getEncryptDataResult().observe(this) {
            // 刷新列表
            recordingViewModel.refresh()
        }
    }

    private fun handleAdUnit(bean: AdUnitResponseBean) {
        DebugLog.debug("TAG","获取到的广告位====${bean}")
        val vm = adViewModel
        // findAdLoadRequest returns a Result. Only a request whose load type is RewardAd goes on
        // to load a video, and a failed lookup shows the null-params error.
        vm.findAdLoadRequest(bean.adUnitId).onSuccess { item ->
            if (item.adLoadType is RewardAd) {
                loadRewardAd(bean.adUnitId, bean.customExtra)
            }
        }.onFailure {
            vm.showNullParamsError()
        }
    }

    /**
     * 加载激励视频广告并统一回调
     */
    private fun loadRewardAd(adUnitId: String, customExtra: String) {
        // Once loaded, the video is shown straight away. A load error is reported as ADV5 with the
        // SDK's code and message, clears the reward state and the loading flag, and toasts.
        if (mApplication.isAdSdkReady()) {
            RewardVideoManager.loadRewardVideo(this, adUnitId, customExtra,
                object : AdLoadCallback {
                    override fun success() {
                        showRewardVideo(adUnitId)
                    }

                    override fun onError(code: String, message: String) {
                        DebugLog.debug("TAG", "failed: code===$code  message==$message")
                        adViewModel.report(ADV5, code, message, adUnitId)
                        adViewModel.clearRewardState()
                        adViewModel.getLoadingState().value = false
                        handleToastEvent(MessageResolver.of(getString(R.string.toast_load_ad_fail)))
                    }
                })
        } else {
            // SDK初始化失败
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
            handleToastEvent(MessageResolver.of(getString(R.string.toast_ad_sdk_init_fail)))
        }
    }

    /**
     * 初始化页面视图
     */
    private fun initViews(binding: ActivityAssistRecordingBinding) {
        // 设置标题
        binding.assistToolbar.title = "帮我助力"
        // Shows the view model's current date with a dropdown arrow; a null date would print
        // "null".
        binding.assistDate.text =
            recordingViewModel.date.get().toString() + "   ▼"
        binding.assistType.text = "助力   ▼"

        binding.recyclerView.adapter = adapter
        // Load-more fetches the next page, and refresh starts again from the first page.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                recordingViewModel.loadMoreRecords()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                recordingViewModel.refresh()
            }
        })

    }

    /**
     * 绑定监听
     */
    private fun bindListeners(binding: ActivityAssistRecordingBinding) {
        // Safe calls let the same code work whether the layout has a back view, a toolbar, both or
        // neither.
        findViewById<View?>(R.id.back)?.setOnClickListener { finish() }
        findViewById<MaterialToolbar?>(R.id.toolbar)
            ?.setNavigationOnClickListener { finish() }
        // 添加点击事件监听器
        adapter.addChildClickViewIds(R.id.iv_help_assist)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_help_assist) {
                val record: RecordBean = adapter.getItem(position)
                // The record id must be set before assistCallback, so the detail request uses this
                // row's assistSn.
                recordingViewModel.recordId.set(record.assist.assistSn)
                // assistKey comes from the record itself, while recordId above comes from its
                // nested assist object.
                recordingViewModel.assistKey = record.assistSn
                recordingViewModel.assistCallback()

            }
        }


        // 设置类型选择点击事件
        binding.assistType.setOnClickListener {
            // Toggles between type 0 and type 1. Any value other than 0, null included, switches
            // back to 0. The adapter and the toolbar title follow the view model's type, and the
            // list is reloaded.
            val tmpType = recordingViewModel.type.get()
            if (tmpType == 0) {
                binding.assistType.text = "协助   ▼"
                recordingViewModel.type.set(1)
                adapter.type = 1
                binding.assistToolbar.title = "帮TA助力"
            } else {
                binding.assistType.text = "助力   ▼"
                recordingViewModel.type.set(0)
                adapter.type = 0
                binding.assistToolbar.title = "帮我助力"
            }
            recordingViewModel.refresh()
        }

        // 设置日期选择点击事件
        binding.assistDate.setOnClickListener {
            // The dialog opens on the stored year, month and day, and each !! throws if that field
            // is still null. The month is stored zero-based, exactly as the picker returns it.
            val datePickerDialog: DatePickerDialog = DatePickerDialog(
                this,
                R.style.MyDatePickerDialogTheme,
                DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                    // 处理日期选择结果
                    recordingViewModel.year.set(year)
                    recordingViewModel.month.set(month)
                    recordingViewModel.day.set(dayOfMonth)
                    // DatePicker months are zero-based, so 1 is added, and single-digit months get
                    // a leading 0. For example, month 2 and day 5 give "-03-05".
                    if (month + 1 < 10) {
                        recordingViewModel.date.set(year.toString() + "-0" + (month + 1) + "-" + "%02d".format(dayOfMonth))
                        binding.assistDate.text = year.toString() + "-0" + (month + 1) + "-" + "%02d".format(dayOfMonth) + "   ▼"
                    } else {
                        recordingViewModel.date.set(year.toString() + "-" + (month + 1) + "-" + "%02d".format(dayOfMonth))
                        binding.assistDate.text = year.toString() + "-" + (month + 1) + "-" + "%02d".format(dayOfMonth) + "   ▼"
                    }
                    // A new date reloads the list from the first page.
                    recordingViewModel.refresh()
                },
                recordingViewModel.year.get()!!,
                recordingViewModel.month.get()!!,
                recordingViewModel.day.get()!!
            )
            datePickerDialog.setTitle("")
            datePickerDialog.show()
        }

        val liveData = adViewModel.getRewardResult()
        // A reward flag of 1 means success. Otherwise the request is sent again while the ad view
        // model allows retries, and only after that does the failure toast appear.
        liveData.observe(this) { response ->
            if (response.isReward == 1) {
                ToastUtils.showShort("助力成功")
                // binding.refreshLayout.autoRefresh() runs 1000 ms later, posted on binding.refreshLayout.layout.
                binding.refreshLayout.layout.postDelayed(
                    { binding.refreshLayout.autoRefresh() },
                    1000
                )
            } else if (adViewModel.canRetryGetReward()) {
                adViewModel.requestReward()
            } else {
                ToastUtils.showShort("获取奖励失败")
            }
        }
    }

    /**
     * 展示激励视频并统一处理回调
     */
    private fun showRewardVideo(adUnitId: String) {
        // onShow clears the loading flag. onRewardArrived verifies the reward using the ad unit's
        // recordId together with the tapped row's recordId. The verification is skipped if no ad
        // unit result is held.
        RewardVideoManager.showRewardVideo(this, object : RewardCallback {
            override fun onShow(type: String?) {
                DebugLog.debug("rewardVideo", "show: ")
                adViewModel.getLoadingState().value = false
                rewardGranted = true
            }

            override fun onRewardArrived(value: RewardInfo) {
                DebugLog.debug("rewardVideo", "onRewardArrived: value===" + value)
                val responseBean = adViewModel.getRewardAdUnitResult().value
                if (responseBean != null) {
                    adViewModel.submitRewardVerify(
                        adUnitId, value.rewardAmount, value.rewardName, value.transId, responseBean.recordId,
                        recordingViewModel.recordId.get(), value.extraInfo
                    )
                    adViewModel.verifyReward()
                }
            }

            // Clears the reward state before onVideoClosed decides whether to request the reward.
            override fun onClose(isComplete: Boolean) {
                DebugLog.debug("rewardVideo", "close: ")
                rewardGranted = false
                adViewModel.clearRewardState()
                onVideoClosed(adUnitId, isComplete)
            }

            override fun onError(title: String?, message: String?) {
                DebugLog.debug("rewardVideo", "error: ")
                adViewModel.getLoadingState().value = false
                rewardGranted = false
            }
        })
    }

    /**
     * 视频关闭后的事件处理
     */
    private fun onVideoClosed(adUnitId: String, isComplete: Boolean) {
        // This lookup is used only for the log line below.
        val activityItem = adViewModel.findAdLoadRequest(adUnitId)
        DebugLog.debug(
            "videoClose",
            "videoClose: 奖励类型===" + activityItem.javaClass.toString() + " "
        )
        // Only a video watched to the end sets loading, prepares and sends the reward request; its
        // answer arrives through the getRewardResult observer in bindListeners. A video closed
        // early only shows a toast.
        if (isComplete) {
            adViewModel.getLoadingState().value = true
            adViewModel.prepareRewardRequest(adUnitId)
            adViewModel.requestReward()
        } else {
            handleToastEvent(MessageResolver.of(getString(R.string.toast_reward_ad_fail)))
        }
    }
}
