/*
 * Shows a web page given by a title and link: the companion `startActivity` puts both into the
 * intent, and `onCreate` reads them back, sets the toolbar title, configures the WebView, loads
 * the link and wires the back arrow. The pause and resume callbacks forward to the WebView and its
 * timers, and `onDestroy` destroys it. While the page loads, the two inner clients replace the
 * toolbar title with the page's own title, and they hide the loading view once loading finishes.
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

/**
 * 通用网页
 *
 * 展示传入标题与链接的网页界面
 */
class CurrencyWebViewActivity : BaseActivity() {
    private var binding: ActivityPrivacyBinding? = null
    private val viewModel: PrivacyViewModel by viewModels()
    private var title: String = "百度"
    private var link: String = "http://baidu.com"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts observing the view model's UI state before the layout is inflated.
        observeEvent(viewModel.uiState)

        intent.also {
            title = it.getStringExtra("title").toString()
            link = it.getStringExtra("link").toString()
        }

        // Settings and clients are applied before `loadUrl`, so the first request already uses
        // them; the back arrow is wired last.
        binding = DataBindingUtil.setContentView<ActivityPrivacyBinding>(this, R.layout.activity_privacy).apply {
            lifecycleOwner = this@CurrencyWebViewActivity
            this.toolbar?.setTitle(title)
        }.also { bind ->
            setupWebView(bind)
            loadUrl(bind)
            setupNavigation(bind)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is nullable, so nothing is destroyed if `onCreate` never assigned it.
        binding?.privacyWebview?.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding?.privacyWebview?.apply {
            onPause()
            // `pauseTimers` is process-wide, so it pauses layout, parsing and JavaScript timers
            // for every WebView in the app, not only this one.
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.privacyWebview?.apply {
            onResume()
            // Undoes both calls made in `onPause`, in the same order.
            resumeTimers()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(binding: ActivityPrivacyBinding) {
        binding.privacyWebview.run {
            webChromeClient = TitleChromeClient()
            webViewClient = PrivacyWebViewClient()
            settings.apply {

                // Every load goes to the network and ignores cached copies.
                cacheMode = WebSettings.LOAD_NO_CACHE
                useWideViewPort = true  //将图片调整到适合webView的大小
                loadWithOverviewMode = true// 缩放至屏幕的大小
                setSupportZoom(true)
                loadsImagesAutomatically = true
                allowFileAccess = false
                databaseEnabled = true//数据库缓存
                domStorageEnabled = true//本地缓存
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled= true
                // Lets an https page load http sub-resources.
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
        }
    }

    private fun loadUrl(binding: ActivityPrivacyBinding) {
        binding.privacyWebview.loadUrl(link)
    }

    private fun setupNavigation(binding: ActivityPrivacyBinding) {
        binding.toolbar.apply {
            setNavigationOnClickListener(::onNavigationClick)
        }
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

    inner class TitleChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Fires as soon as the page reports a title, before loading completes.
            binding?.toolbar?.title = view.title
        }

    }

    inner class PrivacyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            binding?.toolbar?.title = view.title
            // The page has finished, so the loading indicator is hidden.
            binding?.loadingView?.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // The default result is false, so the WebView follows links itself instead of handing
            // them to another app.
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    companion object {
        /**
         * The extra keys `"title"` and `"link"` must match the keys read in `onCreate`.
         */
        fun startActivity(context: Context, title: String, link: String) {
            val intent = Intent(context, CurrencyWebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("link", link)
            context.startActivity(intent)
        }
    }
}
