// Stand-in for the AnyThink (Taku) SDK core (ATSDK, ATAdInfo, AdError): no ad network is reached.
package com.anythink.core.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.util.UUID

object ATSDK {
    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {}
}

class ATAdInfo {
    val networkFirmId = 8
    val ecpm = 12.5
    val showId: String = UUID.randomUUID().toString()
    val encEcpmInfo = "enc_$ecpm"
    override fun toString() = """{"show_id":"$showId","network_firm_id":$networkFirmId,"ecpm":$ecpm}"""
}

class AdError(val code: String, val desc: String) {
    val platformCode = ""
    val platformMSG = ""
}

internal fun post(r: () -> Unit) {
    Handler(Looper.getMainLooper()).post(r)
}

internal fun adMark(context: Context, onClick: (() -> Unit)? = null): View = TextView(context).apply {
    text = "广告"
    onClick?.let { f -> setOnClickListener { f() } }
}

/**
 * Only a blank id fails here; the SDK also fails unknown ids and requests with no fill.
 */
internal fun noAd(id: String) = if (id.isBlank()) AdError("2", "placement id is empty") else null
