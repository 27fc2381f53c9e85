// Stand-in for the GDT (优量汇) SDK initialisation.
package com.qq.e.comm.managers

import android.content.Context

object GDTAdSdk {
    @JvmStatic
    fun init(context: Context, appId: String) {}
}
