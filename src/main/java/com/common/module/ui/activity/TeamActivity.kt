/*
 * Shows a team statistics list with an invite button and a banner ad. onCreate binds the layout
 * and calls setupViews, which picks a list layout, wires the click handlers and then hands off to
 * observeData. observeData asks TeamViewModel for statistics and an ad unit. Statistics go into
 * the adapter, and an ad unit triggers loadBannerAd, whose show callback reports the ad id back to
 * the same view model. The banner helper is shared state that onDestroy tears down.
 */
package com.common.module.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.module.databinding.ActivityTeamBinding
import com.common.module.logic.adapter.StatisticsAdapter
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.dialog.InviteFriendsDialog
import com.common.module.ui.vm.TeamViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import message.MessageResolver
import app.util.CrashReporter
import app.util.throttleClick
import callback.AdShowCallback
import ad.BannerAdManager

class TeamActivity : BaseActivity() {
    /**
     * Assigned in onCreate before setupViews runs, so loadBannerAd, which reads this field, can
     * reach the banner container; while it is null no banner is loaded.
     */
    private var binding: ActivityTeamBinding? = null
    private val viewModel by viewModels<TeamViewModel>()
    /**
     * Lazy, so it is built on the first loadBanner call, or by onDestroy's destroy() if no banner
     * was ever requested.
     */
    private val adHelper by lazy { BannerAdManager() }
    private val mApplication by lazy { application as MApplication }

    /**
     * 展示banner
     */
    private fun loadBannerAd(adUnitId: String) {
        // 加载广告
        if (mApplication.isAdSdkReady()) {
            // Only runs when the ad SDK reports ready; otherwise no load is tried and the else
            // branch reports and toasts instead.
            binding?.let { binding ->
                adHelper.loadBanner(this, binding.bannerContainer, adUnitId, 350f, 50f, object : AdShowCallback {
                    override fun onClose(isSuccess: Boolean) {}
                    override fun onError(code: String?, message: String?) {}

                    override fun onShow(adId: String?) {
                        // Ad ids are reported back only when the SDK passes a non-null id on show.
                        adId?.let { viewModel.reportAdInfo(adId) }
                    }
                })
            }
        } else {
            // The exception is built only to be reported, never thrown, so the screen keeps
            // running without a banner.
            CrashReporter.reportException(RuntimeException(getString(R.string.bug_ad_sdk_null)))
            handleToastEvent(MessageResolver.fromText(getString(R.string.toast_ad_sdk_init_fail)))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun ActivityTeamBinding.setupViews() {
        val adapter = StatisticsAdapter(context = this@TeamActivity)
        // The adapter's theme decides the shape: a two-column grid when grid is true, otherwise a
        // single vertical list.
        if (adapter.theme.grid) {
            statisticsList.layoutManager = GridLayoutManager(this@TeamActivity, 2)
        } else {
            statisticsList.layoutManager = LinearLayoutManager(this@TeamActivity)
        }
        statisticsList.adapter = adapter

        // Safe calls mean a layout without a back view or toolbar simply gets no listener instead
        // of crashing.
        findViewById<View>(R.id.back)?.setOnClickListener { onBackClick(it) }
        findViewById<MaterialToolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            onNavigationClick(
                it
            )
        }

        inviteButton.throttleClick { showFragment(InviteFriendsDialog()) }

        // 接口回调统计
        observeData(adapter)
    }

    private fun observeData(adapter: StatisticsAdapter) {
        // The load is started before observing; LiveData keeps its latest value, so a result that
        // arrives first is still delivered once observed.
        viewModel.loadStatistics()
        // 加载数据
        viewModel.statistics.observe(this) {
            adapter.submitList(it.statistics)
        }
        // A null ad unit is ignored; every non-null emission starts another banner load with that
        // unit id.
        viewModel.adUnit.observe(this) { it ->
            if (it != null) loadBannerAd(it.adUnitId)
        }
        viewModel.loadAdUnit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeEvent(viewModel.uiState)
        val binding = DataBindingUtil.setContentView<ActivityTeamBinding>(this, R.layout.activity_team)
        observeEvent(viewModel.uiState)
        // Needed so LiveData bound inside the layout updates with this activity's lifecycle.
        binding.lifecycleOwner = this
        this.binding = binding
        binding.setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
    }

    /**
     * The back view and the toolbar navigation both just close the activity.
     */
    private fun onBackClick(view: View) {
        finish()
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    companion object {
        /**
         * Starts the screen with no extras; everything it shows is loaded through TeamViewModel.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, TeamActivity::class.java)
            context.startActivity(intent)
        }
    }
}
