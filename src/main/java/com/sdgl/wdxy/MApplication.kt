package com.sdgl.wdxy

import ad.AdConfigHolder
import ad.AdSdk
import android.app.Application
import app.device.DeviceInfo
import app.storage.DatabaseManager
import app.storage.PreferenceStore
import app.storage.UserInfoSqliteHelper
import app.util.CrashReporter
import app.util.DebugLog
import app.util.ForegroundTracker
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MApplication : Application() {

    /** WeChat OpenSDK entry, set up by initSdk. */
    var api: IWXAPI? = null
        private set

    /** True while BindWechatActivity waits for WeChat, so the entry activity hands the code back to it. */
    var bindMode = false

    override fun onCreate() {
        super.onCreate()
        application = this
        DeviceInfo.logEnabled = PreferenceStore.isLogOpen
        DeviceInfo.androidId = app.util.DeviceInfo.getAndroidId(this)
        UserInfoSqliteHelper.initHelper(this)
        DatabaseManager.initInstance(UserInfoSqliteHelper.getInstance()!!)
        CrashReporter.init(this)
        registerActivityLifecycleCallbacks(ForegroundTracker)
        // On a first run SplashActivity calls initSdk once the privacy terms are accepted.
        if (PreferenceStore.isUserAgreed) initSdk()
    }

    /** Sets up the ad SDK of the platform kept in preferences and the WeChat API. */
    fun initSdk() {
        AdSdk.init(this) { DebugLog.debug("MApplication", "ad sdk ready: $it") }
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true).apply { registerApp(WX_APP_ID) }
    }

    /**
     * Asks WeChat for an auth code, which WechatEntryActivity hands to the bind screen ([bind]) or
     * the login screen. False, and nothing sent, without an API instance or installed WeChat.
     */
    fun requestWechatCode(bind: Boolean): Boolean {
        val api = api ?: return false
        if (!api.isWXAppInstalled) return false
        bindMode = bind
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        api.sendReq(req)
        return true
    }

    fun isAdSdkReady() = AdConfigHolder.isInitialized()

    /** The local device ids (read by settingBaseData) are still unknown. */
    fun needsSettingsRefresh() = DeviceInfo.oaid == "0"

    companion object {
        private val WX_APP_ID = System.getProperty("wdxy.wx_app_id", "YOUR_WECHAT_APP_ID")

        lateinit var application: MApplication
            private set
    }
}
