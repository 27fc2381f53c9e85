/*
 * Robolectric tests that drive the app's startup and error handling against an in-process backend
 * server: the splash screen's privacy consent, update dialog, token-expiry choices and ad-config
 * restart, the privacy pages, and the view models' default error handling. Tests shape the
 * server's replies through server.* system properties written by set, and read its in-memory
 * captchas and SMS codes through serverState. Each activity a test opens is recorded so that clear
 * can destroy it and drop the properties after the test.
 */
package com.sdgl.wdxy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.device.DeviceInfo
import app.repository.Repository
import app.storage.PreferenceStore
import app.util.StateError
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.ui.activity.LoginActivity
import com.common.module.ui.activity.MainActivity
import com.common.module.ui.activity.PrivacyActivity
import com.common.module.ui.activity.SplashActivity
import com.common.module.ui.dialog.NeedRestartDialog
import com.common.module.ui.dialog.PrivacyDialog
import com.common.module.ui.dialog.UpdateAppDialog
import com.common.module.ui.dialog.VerificationDialog
import com.common.module.ui.vm.VerificationViewModel
import kotlinx.coroutines.runBlocking
import net.ellazo.ApiException
import net.ellazo.ApiException.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    /**
     * Every name this class passes to set is listed here, so the server falls back to its defaults
     * after each test; a name set but missing here would carry over into later tests.
     */
    private val props = listOf("version", "forceUpdate", "tokenTtl", "refreshTtl", "adn", "adAppId")

    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun clear() {
        close()
        props.forEach { System.clearProperty("server.$it") }
    }

    /** Destroys the activities opened so far (the splash keeps observing the repository's user). */
    private fun close() = opened.onEach { it.pause().stop().destroy() }.clear()

    /**
     * The controller is recorded before setup() runs create, start and resume, so an activity that
     * throws while starting is still destroyed later.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(c, intent).also { opened += it }.setup().get()

    private fun set(name: String, value: Any) = System.setProperty("server.$name", value.toString())

    private fun str(id: Int) = MApplication.application.getString(id)

    /**
     * The id is looked up by name in the app's package at run time; an unknown name gives id 0,
     * findViewById finds nothing and the !! fails the test at once.
     */
    private fun <T : View> View.v(name: String): T = findViewById(resources.getIdentifier(name, "id", "com.sdgl.wdxy"))!!

    /** Runs the main looper (with 2 ms of clock for the view models' delay(1)) until [done]. */
    private fun until(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2)); done() }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so successive calls walk
     * through the starts in order and give null once none are left.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /** Launches the splash, agrees to the privacy terms if asked, and waits until it has left or asks for a restart. */
    private fun launch(): SplashActivity {
        val splash = open(SplashActivity::class.java)
        // One pass of the looper is enough for the privacy dialog to show if the user has not
        // agreed yet; a returning user gets none, and the ?. chain below then taps nothing.
        until { true }
        splash.shownDialog<PrivacyDialog>()?.requireView()?.v<View>("agree_button")?.tap()
        // Stops either when the splash has moved on or when it asks for a restart, which the
        // ad-config case in splashTokenExpiryRules relies on.
        until { splash.isFinishing || splash.shownDialog<NeedRestartDialog>() != null }
        return splash
    }

    /** Points the server's ad config at the one the app holds, as after a restart. */
    private fun sameAdConfig() {
        set("adn", DeviceInfo.adPlatform)
        set("adAppId", DeviceInfo.adPlatformId)
    }

    /** Registers a fresh phone through the app's repository (captcha and SMS code read from the server). */
    private fun register() = runBlocking {
        // "139" plus eight random digits from 10000000 to 99999998 gives an 11-digit number such
        // as 13912345678, so the several registrations made against one server get different
        // phones unless the draw repeats.
        val phone = "139" + Random.nextInt(10_000_000, 99_999_999)
        val capt = Repository.getImgCode().getOrThrow()
        val sms = Repository.getSmsCode(SmsCodeRequestBean(phone, capt.captKey, captcha(capt.captKey))).getOrThrow()
        // The server maps each SMS key to a pair whose second part is the code sent; the !! fails
        // if the key is unknown.
        val code = serverState<Map<String, Pair<String, String>>>("sms")[sms.smsKey]!!.second
        Repository.registerAccount(RegisterRequestBean(phone, "secret1", sms.smsKey, code, null, null)).getOrThrow()
    }

    private fun captcha(key: String) = serverState<Map<String, String>>("captchas")[key]!!

    @Test
    fun firstRunPrivacyUpdateLoginThenRelaunchShowsSplashAdAndMain() {
        Backend.server
        // Starts with no cached user, so this run ends at the login screen rather than the main
        // one.
        Repository.clearUserCache()
        val refused = open(SplashActivity::class.java)
        until { refused.shownDialog<PrivacyDialog>() != null }
        refused.shownDialog<PrivacyDialog>()!!.requireView().v<View>("refuse_button").tap()
        assertTrue(refused.isFinishing)
        assertFalse(PreferenceStore.isUserAgreed)

        set("version", 2)
        val splash = open(SplashActivity::class.java)
        until { splash.shownDialog<PrivacyDialog>() != null }
        val privacy = splash.shownDialog<PrivacyDialog>()!!.requireView()
        val text = privacy.v<TextView>("privacy_text")
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(text)
        val page = shadowOf(splash).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, page.component!!.className)
        assertEquals(1, page.getIntExtra("type", 0))

        privacy.v<View>("agree_button").tap()
        assertTrue(PreferenceStore.isUserAgreed)
        until { splash.shownDialog<UpdateAppDialog>() != null }
        assertTrue(MApplication.application.isAdSdkReady())
        val update = splash.shownDialog<UpdateAppDialog>()!!.requireView()
        assertEquals("修复已知问题", update.v<TextView>("content_text").text.toString())
        update.v<View>("confirm_button").tap()
        // This intent comes off the queue first; the login start follows only after the close
        // button.
        assertEquals("http://127.0.0.1:${Backend.server.port}/page/download", shadowOf(splash).nextStartedActivity.dataString)
        update.v<View>("close_button").tap()
        until { splash.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(splash))

        // a forced update offers no way past the dialog
        set("forceUpdate", 1)
        val forced = open(SplashActivity::class.java)
        until { forced.shownDialog<UpdateAppDialog>() != null }
        assertEquals(View.GONE, forced.shownDialog<UpdateAppDialog>()!!.requireView().v<View>("close_button").visibility)
        assertFalse(forced.isFinishing)

        // signed in (the login screen's job), the next start shows the splash ad, then Main
        clear()
        // Keeps the server's ad config equal to the app's, so the splash does not ask for a
        // restart, as it does in the last case of splashTokenExpiryRules.
        sameAdConfig()
        register()
        val next = launch()
        assertNull(next.shownDialog<PrivacyDialog>())
        assertNull(next.shownDialog<UpdateAppDialog>())
        assertEquals("广告", (next.window.decorView.v<ViewGroup>("splash_ad_cl").getChildAt(0) as TextView).text)
        assertEquals(MainActivity::class.java.name, started(next))
    }

    @Test
    fun privacyPagesLoadTheServersLinks() {
        Backend.server
        for ((type, name) in listOf(1 to "privacy", 2 to "agreement")) {
            val intent = Intent(MApplication.application, PrivacyActivity::class.java).putExtra("type", type)
            val web = open(PrivacyActivity::class.java, intent).window.decorView.v<WebView>("privacy_webview")
            // The URL is loaded only after the server's reply, which arrives on another thread, so
            // the test waits for it.
            until { shadowOf(web).lastLoadedUrl != null }
            assertEquals("http://127.0.0.1:${Backend.server.port}/page/$name", shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun splashTokenExpiryRules() {
        Backend.server
        sameAdConfig()
        // Registers with the given token and refresh lifetimes in seconds, optionally drops the
        // refresh token, launches, and returns where the splash went and whether the cached token
        // changed; e.g. case(3600) has one hour left, under two hours, so it gives (MainActivity,
        // true).
        fun case(tokenTtl: Long, refreshTtl: Long = 86400, revoked: Boolean = false): Pair<String?, Boolean> {
            set("tokenTtl", tokenTtl)
            set("refreshTtl", refreshTtl)
            val user = register()
            val token = user.tokenInfo.token
            // Removing the refresh token from the server's map makes the server refuse the
            // refresh.
            if (revoked) (serverState<Map<String, String>>("refreshes") as MutableMap).remove(user.tokenInfo.refreshToken)
            set("tokenTtl", 86400)
            val splash = launch()
            // Closing before the next case keeps this splash from reacting to the next
            // registration's user.
            return (started(splash) to (Repository.getCachedUserInfo()!!.tokenInfo.token != token)).also { close() }
        }
        // refreshExp passed -> login, no refresh
        assertEquals(LoginActivity::class.java.name to false, case(-20, -10))
        // less than 2 h left -> refreshed, then on to Main
        assertEquals(MainActivity::class.java.name to true, case(3600))
        // ... and only after that refresh: one the server refuses ends at login
        assertEquals(LoginActivity::class.java.name to false, case(3600, revoked = true))
        // more than 2 h left -> used as is
        assertEquals(MainActivity::class.java.name to false, case(7300))
        // the server names another ad config: stored, and a restart is asked for
        set("adAppId", "other_app")
        val splash = launch()
        assertNotNull(splash.shownDialog<NeedRestartDialog>())
        assertEquals("other_app", PreferenceStore.getAdPlatformId())
    }

    @Test
    fun errorMappingAndSessionEventsReachTheHost() {
        Backend.server
        val user = register()
        var host = open(PrivacyActivity::class.java)
        val vm = host.viewModel
        // Compares toast counts to tell whether handleDefaultError showed a toast at all, then
        // gives the latest toast's text or null.
        fun toast(e: Throwable, res: Int? = null): String? {
            val before = ShadowToast.shownToastCount()
            vm.handleDefaultError("test", e, res)
            until { true }
            return if (ShadowToast.shownToastCount() > before) ShadowToast.getTextOfLatestToast() else null
        }
        assertEquals("服务器错误", toast(UnknownApiException(500, "服务器错误")))
        assertEquals(str(R.string.toast_request_fail), toast(ConnectException()))
        assertEquals(str(R.string.toast_request_fail_dns), toast(UnknownHostException()))
        assertEquals(str(R.string.toast_request_fail_timeout), toast(SocketTimeoutException()))
        // A cancelled job shows nothing even with a fallback string; an unknown runtime error
        // without one shows nothing, and one with a fallback shows that string.
        assertNull(toast(RuntimeException("Job was canceled"), R.string.toast_request_fail_retry))
        assertNull(toast(RuntimeException("other")))
        assertEquals(str(R.string.img_code_blank), toast(IllegalStateException("other"), R.string.img_code_blank))

        // human verification: one dialog even if asked twice within 2 s; the captcha passes on the server
        vm.handleDefaultError("test", VerificationException)
        vm.handleDefaultError("test", VerificationException)
        until { host.shownDialog<VerificationDialog>() != null }
        assertEquals(str(R.string.toast_account_verification), ShadowToast.getTextOfLatestToast())
        assertEquals(1, host.supportFragmentManager.fragments.count { it is VerificationDialog })
        val dialog = host.shownDialog<VerificationDialog>()!!
        // ViewModelProvider on the dialog returns the dialog's own view model, whose captcha key
        // is needed to read the answer from the server.
        val vvm = ViewModelProvider(dialog)[VerificationViewModel::class.java]
        until { vvm.imgCodeLiveData.value != null }
        dialog.requireView().v<EditText>("code_input").setText(captcha(vvm.imgCodeLiveData.value!!.captKey))
        dialog.requireView().v<View>("verification_confirm").tap()
        until { host.shownDialog<VerificationDialog>() == null }
        assertEquals(str(R.string.toast_verification_success), ShadowToast.getTextOfLatestToast())

        // expired token: refreshed on the server, the user asked to retry
        vm.handleDefaultError("test", RefreshTokenException)
        until { Repository.getCachedUserInfo()!!.tokenInfo.token != user.tokenInfo.token }
        until { ShadowToast.getTextOfLatestToast() == str(R.string.toast_request_fail_retry) }

        vm.handleDefaultError("test", StateError.Unavailable)
        until { host.shownDialog<NeedRestartDialog>() != null }

        assertEquals("账号异常", toast(LoginApiException("账号异常")))
        // A login error shows its message, then finishes the host and opens the login screen.
        until { host.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(host))

        // a refresh the server refuses ends at the login screen
        Repository.clearUserCache()
        host = open(PrivacyActivity::class.java)
        host.viewModel.handleDefaultError("test", RefreshTokenException)
        until { host.isFinishing }
        assertEquals(str(R.string.toast_request_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started(host))
    }

    @Test
    fun apiExceptionFromCode() {
        // Code 200 is success, so no exception is made; for other codes a null message is replaced
        // by the code's default text and a given message is kept.
        assertNull(ApiException.fromCode(200, "ok"))
        assertEquals(InviteApiException(401, "m"), ApiException.fromCode(401, "m"))
        assertEquals(InviteApiException(401, "邀请码错误"), ApiException.fromCode(401, null))
        assertEquals(EnergyApiException(40004, "能量不足"), ApiException.fromCode(40004, null))
        assertEquals(LoginApiException("账号异常"), ApiException.fromCode(40001, null))
        // Refresh and verification errors are single objects, so they are compared by identity.
        assertSame(RefreshTokenException, ApiException.fromCode(40002, "m"))
        assertSame(VerificationException, ApiException.fromCode(40003, "m"))
        assertEquals(NotRegisteredApiException("请完善个人信息"), ApiException.fromCode(403, null))
        assertEquals(UnknownApiException(500, "unknown code: 500"), ApiException.fromCode(500, null))
        // a server reply goes through it: an unknown refresh token is a lost login
        Backend.server
        Repository.clearUserCache()
        // refreshUserInfo's failure comes back in the Result, not as a thrown error.
        assertEquals(LoginApiException("登录失效，请重新登录"), runBlocking { Repository.refreshUserInfo() }.exceptionOrNull())
    }
}
