// Stand-in for the GDT (优量汇) SDK's AdError, plus the stand-in's own helpers; no ad network is reached.
package com.qq.e.comm.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

class AdError(val errorCode: Int, val errorMsg: String)

internal fun post(r: () -> Unit) {
    Handler(Looper.getMainLooper()).post(r)
}

internal fun adMark(context: Context, onClick: (() -> Unit)? = null): View = TextView(context).apply {
    text = "广告"
    onClick?.let { f -> setOnClickListener { f() } }
}

/** The SDK's error for an empty placement id, else null. */
internal fun noAd(id: String) = if (id.isBlank()) AdError(4001, "placement id is empty") else null
