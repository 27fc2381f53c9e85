package com.sdgl.wdxy

import android.os.Looper
import android.view.View
import app.util.ThrottledClickListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The backend replacement, started once per sandbox, with the app pointed at it. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer().start(0).also { System.setProperty("wdxy.base_url", "http://127.0.0.1:${it.port}/") }
    }
}

/** A private field of the backend replacement's in-memory state (captchas, SMS codes, users ...). */
@Suppress("UNCHECKED_CAST")
fun <T> serverState(name: String) =
    BackendServer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(Backend.server) as T

/** Runs the main looper until [done] holds: server replies arrive on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** The shown dialog fragment of the given type, if any. */
inline fun <reified T : DialogFragment> FragmentActivity.shownDialog(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }

/** Clicks as a user would after a pause: the app's click throttle (1 s of wall time) is reset. */
fun View.tap() = ThrottledClickListener::class.java.getDeclaredField("lastClickTime")
    .apply { isAccessible = true }.setLong(null, 0).let { performClick() }
