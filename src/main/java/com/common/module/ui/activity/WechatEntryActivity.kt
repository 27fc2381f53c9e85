/*
 * Receives the result of a WeChat authorization request and passes it on to the login or bind
 * screen. The shared IWXAPI from the application parses the launching intent in onCreate, and any
 * later intent in onNewIntent, then calls back onReq or onResp on this activity. onResp picks the
 * target screen from bindMode, which is read once at creation. It passes the authorization code
 * only on success and null in every other case, and each forward then finishes this activity.
 */
package com.common.module.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.DebugLog
import com.sdgl.wdxy.MApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

open class WechatEntryActivity : Activity(), IWXAPIEventHandler {

    //微信
    private var api: IWXAPI? = null

    /**
     * Copied from the application in onCreate, so later changes to the application's flag are not
     * seen by this instance.
     */
    private var bindMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = (application as MApplication).api
        bindMode = (application as MApplication).bindMode
        // If the application's api is null, no callback runs and the activity stays open.
        api?.handleIntent(intent, this)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent delivered to this instance.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    //请求回调
    override fun onReq(baseReq: BaseReq) {
        DebugLog.debug(
            "TAG",
            "onReq: openId=" + baseReq.openId + "  transaction =" + baseReq.transaction
        )
    }

    //请求返回
    override fun onResp(resp: BaseResp) {
        // Example: a cancel with bindMode true reaches ERR_USER_CANCEL and calls
        // forwardToBindActivity(null).
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                DebugLog.debug("TAG", "onResp:拒绝登录")
                if (bindMode) forwardToBindActivity(null) else forwardToLoginActivity(null)
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                //发送取消
                DebugLog.debug("TAG", "onResp: 取消登录")
                if (bindMode) forwardToBindActivity(null) else forwardToLoginActivity(null)
            }

            BaseResp.ErrCode.ERR_OK -> {
                //发送成功
                resp as SendAuth.Resp
                val code: String = resp.code
                DebugLog.debug("TAG", "onResp: " + code)
                if (bindMode) forwardToBindActivity(code) else forwardToLoginActivity(code)
            }

            // Any other failure (sending failed, unsupported ...) goes back like a denial.
            else -> if (bindMode) forwardToBindActivity(null) else forwardToLoginActivity(null)
        }
    }

    /**
     * A null code means no authorization was obtained; subclasses may override to send the result
     * to a different screen.
     */
    open fun forwardToLoginActivity(code: String?) {
        LoginActivity.startActivity(this, code)
        finish()
    }

    open fun forwardToBindActivity(code: String?) {
        BindWechatActivity.startActivity(this, code)
        finish()
    }
}
