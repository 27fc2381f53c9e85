/*
 * Shows one of two agreement pages in a WebView, chosen by an integer "type" extra that the
 * Launcher companion passes in. onCreate reads the type, inflates the data-bound layout and
 * configures the WebView. It then asks PrivacyViewModel to load the links and observes its privacy
 * data to load the matching URL. The WebView clients copy the page title into the toolbar and hide
 * the loading view. The binding is kept in a nullable field so lifecycle callbacks and the inner
 * clients can reach the WebView.
 */
package com.common.module.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.common.module.databinding.ActivityPrivacyBinding
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.vm.PrivacyViewModel
import com.sdgl.wdxy.R

class PrivacyActivity : BaseActivity() {

    companion object Launcher {
        /**
         * Packs the type into the "type" extra read in onCreate; a value other than 1 or 2 opens
         * the page but loads no URL.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, PrivacyActivity::class.java).apply {
                putExtra("type", type)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 协议类型（1为用户隐私，2为用户协议）
     */
    private var pageType = 1
    val viewModel: PrivacyViewModel by viewModels()
    private var binding: ActivityPrivacyBinding? = null

    /**
     * Starts the load before observing; each emission of privacy reloads the WebView, so a later
     * value replaces the shown page.
     */
    fun bindObservers(binding: ActivityPrivacyBinding) {
        viewModel.loadPrivacy()
        viewModel.privacy.observe(this) { bean ->
            when (pageType) {
                1 -> binding.privacyWebview.loadUrl(bean.privacyLink)
                2 -> binding.privacyWebview.loadUrl(bean.userAgreementLink)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeEvent(viewModel.uiState)
        // Must run before bindObservers, since the observer branches on pageType; a missing extra
        // falls back to 1, the privacy link.
        pageType = intent.getIntExtra("type", 1)
        val binding =
            DataBindingUtil.setContentView<ActivityPrivacyBinding>(this, R.layout.activity_privacy)
                .apply {
                    lifecycleOwner = this@PrivacyActivity
                }
        this.binding = binding

        // Settings and clients are installed before bindObservers, so they are in place when the
        // first URL loads.
        setupWebView(binding)
        bindObservers(binding)
        setupToolbar(binding)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null-checks skip the WebView calls if onCreate never assigned binding.
        binding?.privacyWebview?.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding?.privacyWebview?.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume resumes them.
        binding?.privacyWebview?.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        binding?.privacyWebview?.onResume()
        binding?.privacyWebview?.resumeTimers()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(binding: ActivityPrivacyBinding) {

        binding.privacyWebview.webChromeClient = TitleChromeClient()
        binding.privacyWebview.webViewClient = PageWebViewClient()

        val settings = binding.privacyWebview.settings
        //不使用缓存
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //支持内容重新布局
        settings.useWideViewPort = true
        //缩放至屏幕的大小
        settings.loadWithOverviewMode = true

        //支持缩放，默认为true
        settings.setSupportZoom(true)

        //开启DOM存储功能
        settings.domStorageEnabled = true

        //允许加载图片
        settings.loadsImagesAutomatically = true

        // 允许js弹出窗口
        settings.javaScriptCanOpenWindowsAutomatically = true

        //允许访问文件
        settings.allowFileAccess = true

        //启用数据库
        settings.databaseEnabled = true

        //启用js交互
        settings.javaScriptEnabled = true

        //允许混合内容加载
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW


    }

    fun setupToolbar(binding: ActivityPrivacyBinding) {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    inner class TitleChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Reads the title from the WebView rather than the parameter, and can set it before
            // the page finishes loading.
            binding?.toolbar?.title = view.title
        }
    }

    inner class PageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning the default lets this WebView load each followed link itself.
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Runs for every finished page, so the toolbar follows navigation; loadingView stays
         * hidden after the first page.
         */
        override fun onPageFinished(view: WebView, url: String) {
            binding?.toolbar?.title = view.title
            binding?.loadingView?.visibility = View.GONE
        }
    }
}
