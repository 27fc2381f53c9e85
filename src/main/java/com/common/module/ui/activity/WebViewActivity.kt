/*
 * Shows one web page inside a WebView, taking its address from the "url" intent extra.
 * startActivity puts that extra, and onCreate binds the layout and calls setupWebView.
 * setupWebView reads the extra, keeps the WebView for key handling, installs a client that closes
 * the activity when one fixed address is requested, sets the WebView options and loads the page.
 * onKeyDown makes Back walk the page history before it closes the screen.
 */
package com.common.module.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.common.module.databinding.ActivityWebviewBinding
import com.common.module.ui.base.BaseActivity
import com.sdgl.wdxy.R

class WebViewActivity : BaseActivity() {
    /**
     * Stays null until setupWebView runs; onKeyDown uses it to step back through the page history.
     */
    private var webView: WebView? = null
    private var binding: ActivityWebviewBinding? = null
    var url: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityWebviewBinding>(this, R.layout.activity_webview)
        binding.lifecycleOwner = this
        binding.setupWebView()
        this.binding = binding
    }

    /**
     * Back is always consumed: it goes back one history entry when possible, otherwise it
     * finishes. Other keys return false and are not passed on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView!!.canGoBack()) {
                if (webView != null) webView!!.goBack()
                return true
            } else {
                finish()
                return true
            }
        }
        return false
    }

    private fun ActivityWebviewBinding.setupWebView() {
        // A missing extra makes getStringExtra return null, and toString() then yields the text
        // "null", which is what gets loaded.
        url = intent.getStringExtra("url").toString()
        webView = pageWebview
        pageWebview.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load every URL itself. A request matching the fixed
            // address also finishes the activity, and a null request compares as "null" and never
            // matches.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Log.d("TAG", "shouldOverrideUrlLoading: ${request?.url.toString()}")
                if ("https://m.query.example/" == request?.url.toString()) {
                    finish()
                }
                return false
            }
        }
        pageWebview.settings.let {
            it.javaScriptEnabled = true
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            it.displayZoomControls = false
            it.blockNetworkImage = false //允许加载网络图片
            it.loadsImagesAutomatically = true //支持自动加载图片
            it.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
            it.domStorageEnabled = true //开启DOM storage（缓存）的API
            it.setSupportMultipleWindows(true) //支持多窗口
            it.useWideViewPort = true //推荐使用webview里的viewport信息
            it.loadWithOverviewMode = true //与上面参数一起设置wideviewport有效
            //支持网页中的 file// 请求
            it.allowFileAccess = true
            //支持H5定位
            it.setGeolocationEnabled(true)
        }
        pageWebview.setFitsSystemWindows(true)
        // Draws the WebView on a hardware layer.
        pageWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Loaded last so the client and settings above already apply to the first navigation.
        pageWebview.loadUrl(url)
    }

    companion object {
        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            // The "url" key must match the one setupWebView reads.
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
