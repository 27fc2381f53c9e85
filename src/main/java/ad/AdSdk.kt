/*
 * Starts the single ad SDK that AdConfigHolder.platform() selects and reports the outcome through
 * onResult. The done lambda writes AdConfigHolder.initialized before calling onResult, so a
 * callback can already read the new state.
 */
package ad

import android.content.Context
import com.anythink.core.api.ATSDK
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.common.module.logic.bean.AdPlatform
import com.qq.e.comm.managers.GDTAdSdk

/**
 * 按服务端选定的平台初始化广告SDK，结果交给 onResult
 */
object AdSdk {
    fun init(context: Context, onResult: (Boolean) -> Unit) {
        val done = { ok: Boolean ->
            AdConfigHolder.initialized = ok
            onResult(ok)
        }
        // A platform value that matches none of the three listed makes first throw, so init
        // records false and returns without touching any SDK.
        when (AdConfigHolder.platform().getOrElse { return done(false) }) {
            is AdPlatform.Taku -> {
                // Taku and GdtUnion report success as soon as their init call returns, with no
                // completion callback from the SDK.
                ATSDK.init(context, AdConfigHolder.appId, AdConfigHolder.appKey)
                done(true)
            }

            is AdPlatform.GdtUnion -> {
                GDTAdSdk.init(context, AdConfigHolder.appId)
                done(true)
            }

            is AdPlatform.Gromore -> {
                TTAdSdk.init(context, TTAdConfig.Builder().appId(AdConfigHolder.appId).useMediation(true).build())
                // Gromore counts as initialized only when start calls back, so onResult can arrive
                // after init has returned.
                TTAdSdk.start(object : TTAdSdk.Callback {
                    override fun success() = done(true)
                    override fun fail(code: Int, msg: String?) = done(false)
                })
            }
        }
    }
}
