/*
 * Robolectric tests of the app's supporting pieces: the web view screen, login with its storage of
 * user data and legacy device ids, crash reporting, request sealing, the user table, adapters,
 * helpers, HTTP/2 parts, themes, the foreground timer and device ids. Suspend calls go through
 * call(), which launches on MainScope and moves the main looper's clock with await() until a
 * Result is in. Accounts are made through ApiService with captcha and SMS answers read from
 * serverState, and logInOnScreen() then drives LoginActivity as a user would. clearSettings()
 * drops the ad properties after each test.
 */
package com.sdgl.wdxy

import android.app.Activity
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.*
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cipher.Cipher
import app.compat.ThrowableSuppressionHelper
import app.crypto.CipherKey
import app.device.DeviceInfo
import app.diff.*
import app.platform.SuppressionHelper
import app.random.RandomProvider
import app.repository.Repository
import app.storage.*
import app.tls.*
import app.util.*
import app.util.DeviceInfo as DeviceIdHelper
import c.q.n.N
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.ListChangeListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.module.logic.adapter.StatisticsAdapter
import com.common.module.logic.bean.*
import com.common.module.logic.bean.UserInfoResponseBean.TokenInfo
import com.common.module.logic.bean.UserInfoResponseBean.UserInfo
import com.common.module.ui.activity.*
import com.common.module.ui.vm.LoginViewModel
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ellazo.ApiService
import net.selnofen.IntSettings
import net.selnofen.StreamResetException
import okhttp3.Protocol
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.platform.Platform
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.BackendServer
import java.io.IOException
import java.security.MessageDigest
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Logger
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * One password for every account, so account() and logInOnScreen() agree.
     */
    private val pwd = "secret1"
    /**
     * Cast on each read; it fails if the test application is not MApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MApplication

    @After
    fun clearSettings() { System.clearProperty("server.adn"); System.clearProperty("server.adAppId") }

    /**
     * The server's stored answer for a captcha key; !! fails for an unknown key.
     */
    private fun captcha(key: String) = serverState<Map<String, String>>("captchas")[key]!!
    /**
     * "13" plus a number from 100000000 up to 999999998, giving an 11-character phone.
     */
    private fun freshPhone() = "13" + Random.nextLong(100_000_000L, 999_999_999L)

    /** Waits with the clock moving, for the app's own delays. */
    private fun await(done: () -> Boolean) = waitUntil { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); done() }

    /**
     * Runs a suspend block on MainScope, which uses the main looper, so await() must keep idling
     * that looper until the block ends. Failures are caught into the Result instead of thrown.
     */
    private fun <T> call(block: suspend () -> T): Result<T> {
        var r: Result<T>? = null
        MainScope().launch { r = runCatching { block() } }
        await { r != null }
        // Safe to unwrap here only because await() returns once r is set.
        return r!!
    }

    /** A fresh server account, registered through the app's API. */
    private fun account(phone: String = freshPhone()): UserInfoResponseBean = call {
        val img = ApiService.fetchImageCode()
        val key = ApiService.sendSmsCode(SmsCodeRequestBean(phone, img.captKey, captcha(img.captKey))).smsKey
        // The SMS code is looked up by phone number, not by smsKey, taking the first entry for
        // that phone.
        val sms = serverState<Map<String, Pair<String, String>>>("sms").values.first { it.first == phone }.second
        ApiService.registerUser(RegisterRequestBean(phone, pwd, key, sms, "", null))
    }.getOrThrow()

    /** Logs [phone] in through the login screen, as the user does. */
    private fun logInOnScreen(phone: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val vm = ViewModelProvider(login)[LoginViewModel::class.java]
        // The captcha loads asynchronously; its captKey is needed to read the answer from the
        // server.
        waitUntil { vm.imgCode.value != null }
        login.findViewById<EditText>(R.id.phone_input).setText(phone)
        login.findViewById<EditText>(R.id.password_input).setText(pwd)
        login.findViewById<EditText>(R.id.img_code_input).setText(captcha(vm.imgCode.value!!.captKey))
        // The agree icon is tapped before the login button, in that order.
        login.click(R.id.agree_icon)
        login.click(R.id.login_btn)
        return login
    }

    /** Clicks past the click throttle, whose last-click time outlives a test's fake clock. */
    private fun Activity.click(id: Int): Boolean {
        // The static lastClickTime is reset to 0 before every click, so a click soon after the
        // previous one is not dropped.
        ThrottledClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        return findViewById<View>(id).performClick()
    }

    /** A legacy device-id value as an older version stored it: "3", key halves swapped, iv, AES text. */
    private fun legacyValue(plain: String): String {
        // Random 32-character key and 16-character iv, written into the value in plaintext.
        val key = RequestSigner.randomString(32)
        val iv = RequestSigner.randomString(16)
        // Layout: "3", then the key's second half and first half, then the iv, then the cipher
        // text. The cipher text therefore starts at index 49 (1 + 32 + 16).
        return "3" + key.substring(16) + key.take(16) + iv + Cipher.encrypt(CipherKey(key, iv), plain)
    }

    private fun legacyRows(imei: String, oaid: String) {
        // Sets both in-memory ids to "0", so a later change shows that the import took place.
        DeviceInfo.imei = "0"
        DeviceInfo.oaid = "0"
        // use closes the database after the two statements.
        UserInfoDatabase.getInstance()!!.writableDatabase.use {
            it.execSQL("CREATE TABLE GUserInfo(id varchar, value varchar)")
            // Row '6' holds the imei value and row '7' the oaid value, bound as parameters.
            it.execSQL("INSERT INTO GUserInfo VALUES ('6', ?), ('7', ?)", arrayOf(imei, oaid))
        }
    }

    @Test
    fun webViewOpensUrlClosesOnMarkerAndBackWalksHistory() {
        val url = "http://127.0.0.1:${Backend.server.port}/page/notice"
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only builds and queues the intent on caller; the test reads it back and builds the
        // activity itself.
        WebViewActivity.startActivity(caller, url)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.page_webview)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        fun request(u: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(u)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // false leaves this page link to the WebView instead of taking it over.
        assertFalse(client.shouldOverrideUrlLoading(web, request("$url?p=2")))
        // Two history entries let the first back press go back in the WebView; the second finishes
        // the activity, as asserted.
        listOf(url, "$url?p=2").forEach { shadowOf(web).pushEntryToHistory(it) }
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)

        val second = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Loading this URL makes the activity finish instead of showing it.
        shadowOf(second.findViewById<WebView>(R.id.page_webview)).webViewClient.shouldOverrideUrlLoading(null, request("https://m.query.example/"))
        assertTrue(second.isFinishing)
    }

    @Test
    fun loginSavesUserPreferencesAndImportsLegacyDeviceIds() {
        Backend.server
        // Both legacy rows hold valid encrypted values that login is expected to import.
        legacyRows(legacyValue("867530912345678"), legacyValue("a1b2c3d4-oaid-5e6f"))
        val phone = freshPhone()
        val user = account(phone)
        val login = logInOnScreen(phone)
        // A successful login moves on to BindWechatActivity; clock-moving waits are needed because
        // the app delays its own steps.
        await { shadowOf(login).nextStartedActivity?.component?.className == BindWechatActivity::class.java.name }
        val saved = UserInfoSqliteHelper.loadUserInfo()!!
        assertEquals(user.userInfo.userId, saved.userInfo.userId)
        assertEquals(saved.tokenInfo.refreshToken, PreferenceStore.getGatewayRefreshToken())
        assertEquals(user.userInfo.userCode, PreferenceStore.getUserCode())
        // The stored phone is masked and followed by ":": 13812345678 is stored starting with
        // "138****5678:".
        assertTrue(PreferenceStore.getUserPhone().startsWith(phone.replaceRange(3, 7, "****") + ":"))
        // The oaid import finishes after the screen moves on, so the test waits for it before
        // checking both ids.
        await { PreferenceStore.getOaid() != "0" }
        assertEquals("867530912345678", PreferenceStore.getImei())
        assertEquals("a1b2c3d4-oaid-5e6f", PreferenceStore.getOaid())
        assertEquals("867530912345678", DeviceInfo.imei)
        assertFalse(app.needsSettingsRefresh())
    }

    @Test
    fun crashReporterRunsBuglyWithLoginUserAndReportsBadLegacyIds() {
        Backend.server
        // The first row is a valid legacy value. The second has the legacy "3" prefix and length,
        // but its rest was not encrypted with them, so its import fails.
        legacyRows(legacyValue("867530912345678"), "3" + "f".repeat(48) + "bm90IGEgY2lwaGVy")
        // Bugly's own store (its SQLiteOpenHelper, static in proguard.w): t_cr holds its crash records.
        val db = (Class.forName("com.tencent.bugly.proguard.w").getDeclaredField("c").apply { isAccessible = true }.get(null) as SQLiteOpenHelper).readableDatabase
        // Counts Bugly's crash records, so the failed import shows up as a new row.
        fun crashes() = db.rawQuery("select count(*) from t_cr", null).use { it.moveToFirst(); it.getInt(0) }
        val before = crashes()
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID())
        val phone = freshPhone()
        val user = account(phone)
        logInOnScreen(phone)
        // After login the crash reporter's user id becomes the account's numeric userId as a
        // string.
        await { CrashReport.getUserId() == user.userInfo.userId.toString() }
        await { crashes() > before }
        // The bad oaid is not imported; the in-preference value stays "0".
        assertEquals("0", PreferenceStore.getOaid())
    }

    @Test
    fun requestEncryptionRoundTripsThroughServer() {
        Backend.server
        val phone = freshPhone()
        account(phone)
        val img = call { ApiService.fetchImageCode() }.getOrThrow()
        call { Repository.userLogin(UserLoginRequestBean(phone, pwd, img.captKey, captcha(img.captKey), null)).getOrThrow() }.getOrThrow()
        // Tells the server to answer with the ad platform and app id the app now holds, so the
        // unit id below can be predicted.
        System.setProperty("server.adn", DeviceInfo.adPlatform)
        System.setProperty("server.adAppId", DeviceInfo.adPlatformId)
        val unit = call { Repository.fetchAdUnit(RewardAd, AnswerCorrect.code).getOrThrow() }.getOrThrow()
        // The unit id is platform, "_5_", then the event code.
        assertEquals("${DeviceInfo.adPlatform}_5_${AnswerCorrect.code}", unit.adUnitId)

        val bean = RewardVerifyRequestBean(unit.recordId, "trans-1", "12.5", "", 0, unit.adnUnion ?: "", 1, null, null)
        val sealed = bean.encode(bean).encryptData
        // Encoding then decoding with aesDecode must return an equal bean.
        assertEquals(bean, EncryptDataResponseBean(sealed).aesDecode(RewardVerifyRequestBean::class.java))
        assertTrue(call { Repository.rewardVerify(bean).getOrThrow() }.isSuccess)

        val plain = N.d(sealed)
        val token = DeviceInfo.utValue
        DeviceInfo.utValue = "another-token"
        // runCatching turns a throw into null, which also counts as a different result.
        assertNotEquals(plain, runCatching { N.d(sealed) }.getOrNull())
        // Puts the token back so the rest of the process sees the logged-in value.
        DeviceInfo.utValue = token
    }

    @Test
    fun requestSignerSealsImpressionsTheServerReads() {
        Backend.server
        val json = """{"ecpm":"3.2","network":"gdt"}"""
        val id = RequestSigner.randomString().uppercase()
        assertTrue(call { Repository.reportAdInfo(json, id).getOrThrow() }.isSuccess)
        // The server recorded the impression with the JSON as its tail.
        assertTrue(Backend.server.impressions.any { it.endsWith(json) })

        val content = AdvCounting(json).toUrlEncodedJson()
        val (sealedId, sealed) = RequestSigner.sign(id, content)
        // sign() lowercases the id, so an upper-case and a lower-case id seal the same content
        // identically.
        assertEquals(id.lowercase(), sealedId)
        assertEquals(sealed, RequestSigner.sign(id.lowercase(), content).second)
        // A different random id gives a different seal for the same content.
        assertNotEquals(sealed, RequestSigner.sign(RequestSigner.randomString(), content).second)
        val wrongId = EncryptDataRequest3(sealed, encryptId = RequestSigner.randomString())
        // The server rejects a seal whose encryptId is not the one used to make it.
        assertTrue(call { ApiService.submitAdImpression(wrongId) }.isFailure)
    }

    @Test
    fun userTableReplacesSameUserKeepsLatestAndDeletes() {
        // Builds a stored user whose token, refresh token and id differ per call; both expiry
        // fields are "2000000000".
        fun user(id: Int, token: String) = UserInfoResponseBean(
            UserInfo(id, "138****000$id", "u$id", "C$id", "", 1), TokenInfo(token, "2000000000", "r$token", "2000000000"))
        UserInfoSqliteHelper.saveUserInfo(user(9001, "a1"))
        UserInfoSqliteHelper.saveUserInfo(user(9002, "b1"))
        assertEquals(9002, UserInfoSqliteHelper.loadUserInfo()!!.userInfo.userId)
        // Saving 9001 again replaces its row with the new token, and it becomes the latest loaded.
        UserInfoSqliteHelper.saveUserInfo(user(9001, "a2"))
        val latest = UserInfoSqliteHelper.loadUserInfo()!!
        assertEquals(9001, latest.userInfo.userId)
        assertEquals("a2", latest.tokenInfo.token)
        UserInfoSqliteHelper.clearUserInfo()
        assertNull(UserInfoSqliteHelper.loadUserInfo())
    }

    /**
     * Binds strings to a plain TextView with id text1, so the adapter's output can be read
     * directly.
     */
    private class TextBinder : ui.adapter.BaseItemAdapter<String, BaseViewHolder>() {
        override fun convert(holder: BaseViewHolder, item: String) { holder.setText(android.R.id.text1, item) }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BaseViewHolder(TextView(parent.context).apply { id = android.R.id.text1 })
    }

    @Test
    fun asyncDifferFeedsQuickAdapterBoundByItemAdapter() {
        val binder = TextBinder()
        // getContext() throws until setContext() is called.
        assertThrows(IllegalStateException::class.java) { binder.getContext() }
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(0, mutableListOf("a", "b", "c")) {
            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
                binder.also { it.setContext(parent.context) }.onCreateViewHolder(parent, viewType)
            override fun convert(holder: BaseViewHolder, item: String) = binder.convert(holder, item)
        }
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { events += "+$start" }
            override fun onItemRangeRemoved(start: Int, count: Int) { events += "-$start" }
        })
        val differ = AsyncDiffer(adapter, AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(old: String, new: String) = old == new
            override fun areContentsTheSame(old: String, new: String) = old == new
        }).build())
        val seen = mutableListOf<List<String>>()
        differ.addListListener(ListChangeListener { _, current -> seen.add(current) })
        differ.submitList(mutableListOf("x"))
        // Two lists are submitted back to back; only the last reaches the listener and the
        // adapter.
        differ.submitList(mutableListOf("a", "c", "d"))
        waitUntil { seen.isNotEmpty() }
        assertEquals(listOf(listOf("a", "c", "d")), seen)
        assertEquals(listOf("a", "c", "d"), adapter.data)
        // From a,b,c to a,c,d: d is inserted at 3, then b is removed at 1.
        assertEquals(listOf("+3", "-1"), events)
        val parent = FrameLayout(app)
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 2)
        assertEquals("d", (holder.itemView as TextView).text)
        // The parent was built on app, so the binder's context is the application itself.
        assertSame(app, binder.getContext())
    }

    @Test
    fun randomProviderAndSuppressionHelperServeTheStandardLibrary() {
        // RandomProvider serves as a kotlin.random.Random for ranges and shuffles.
        val random = RandomProvider()
        repeat(200) { assertTrue((3..6).random(random) in 3..6) }
        assertEquals(0, random.nextBits(0))
        // nextBits(0) always gives 0, and nextBits(4) stays within 0..15.
        assertTrue(random.nextBits(4) in 0..15)
        assertEquals((1..20).toSet(), (1..20).shuffled(random).toSet())

        val cause = IOException("write failed")
        val closeError = IllegalStateException("close failed")
        // Attaches closeError to cause; the SuppressionHelper call below adds a second one, making
        // two.
        ThrowableSuppressionHelper().addSuppressed(cause, closeError)
        assertSame(closeError, cause.suppressed.single())
        val helper = ThrowableSuppressionHelper()
        // The check passes for the running SDK level and fails for one above it.
        assertTrue(helper.isSdkAtLeast(Build.VERSION.SDK_INT))
        assertFalse(helper.isSdkAtLeast(Build.VERSION.SDK_INT + 1))
        SuppressionHelper().addSuppressed(cause, closeError)
        assertEquals(2, cause.suppressed.size)
    }

    @Test
    fun okHttpPiecesSocketAdapterLogHandlerSettingsAndReset() {
        // Under Robolectric no Android socket adapter is available: create() gives null and the
        // adapter reports itself unsupported.
        assertNull(AndroidSocketAdapter.create())
        val adapter = AndroidSocketAdapter()
        assertFalse(adapter.isSupported())
        val socket = SSLContext.getDefault().socketFactory.createSocket() as SSLSocket
        assertFalse(adapter.matchesSocket(socket))
        assertNull(adapter.getSelectedProtocol(socket))
        // Configuring TLS extensions on the unsupported adapter throws IOException.
        assertThrows(IOException::class.java) { adapter.configureTlsExtensions(socket, "example.com", listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)) }

        val logger = Logger.getLogger("okhttp3.OkHttpClient")
        // The handler is removed in finally, so it does not stay attached to the shared logger.
        logger.addHandler(JulLogHandler)
        try {
            Platform.get().log("A connection leaked", Platform.WARN, IOException("leak"))
        } finally { logger.removeHandler(JulLogHandler) }
        val logged = ShadowLog.getLogsForTag("okhttp3.OkHttpClient")
        assertEquals("A connection leaked", logged.first().msg)
        // Each record is logged at WARN, and the exception's text appears in some log entry.
        assertTrue(logged.all { it.type == Log.WARN } && logged.any { "java.io.IOException: leak" in it.msg })

        // Setting id 42 is ignored, so only ids 7 and 4 count toward size; an unset header table
        // size reads -1.
        val settings = IntSettings().set(7, 16384).set(4, 100).set(42, 1)
        assertEquals(2, settings.size)
        assertEquals(-1, settings.getHeaderTableSize())
        // Merging overwrites id 7 and adds id 1, while id 4 keeps its value 100.
        settings.merge(IntSettings().set(1, 4096).set(7, 65535))
        assertEquals(65535, settings.initialWindowSize)
        assertEquals(4096, settings.getHeaderTableSize())
        assertEquals(100, settings.getMaxConcurrentStreams())
        // HTTP/2 code 0x8 maps to CANCEL, and the message names it.
        val reset = StreamResetException(ErrorCode.fromHttp2(0x8)!!)
        assertEquals(ErrorCode.CANCEL, reset.errorCode)
        assertEquals("stream was reset: CANCEL", reset.message)
    }

    @Test
    fun loginAndRegisterScreensShowTheServersCaptcha() {
        Backend.server
        for (screen in listOf(LoginActivity::class.java, RegisterActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            // The two screens use different ids for their captcha image.
            val image = activity.findViewById<ImageView>(if (screen == LoginActivity::class.java) R.id.get_verification_img else R.id.captcha_image)
            // Waits until the server's captcha has decoded to a 100 by 40 bitmap.
            waitUntil { (image.drawable as? BitmapDrawable)?.bitmap?.width == 100 }
            assertEquals(40, (image.drawable as BitmapDrawable).bitmap.height)
        }
    }

    @Test
    fun themesResolveLayouts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // Under AppTheme, StatisticsAdapter resolves to the vertical linear item layout with false
        // as its flag.
        assertEquals(StatisticsAdapter.ThemeData(false, R.layout.item_statistic_linear_vertical), StatisticsAdapter(activity).theme)
        assertEquals(R.layout.reward_accept_center,
            activity.newThemeFromAttr(R.attr.rewardAcceptTheme).resolveAttrValue(R.attr.rewardAcceptCenterLayout).resourceId)
    }

    @Test
    fun foregroundTrackerCountsRunningTimeWhileTheAppIsInFront() {
        ForegroundTracker::class.java.run {
            (getDeclaredField("startedActivities").apply { isAccessible = true }.get(null) as AtomicInteger).set(0)
            getDeclaredField("inBackground").apply { isAccessible = true }.setBoolean(null, true)
        }
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val start = ForegroundTracker.runningTime
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three fake seconds in the foreground add 3 to runningTime.
        assertEquals(start + 3, ForegroundTracker.runningTime)
        controller.pause().stop()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Nothing is counted while the activity is stopped.
        assertEquals(start + 3, ForegroundTracker.runningTime)
        // back within a second: one timer counts on
        controller.restart().resume()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        controller.pause().stop()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        controller.restart().resume()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Allows one second of slack on the expected 6.
        assertEquals(start + 6.0, ForegroundTracker.runningTime.toDouble(), 1.0)
        controller.pause().stop()
        controller.destroy()
        // Destroying the last activity resets runningTime to 0.
        assertEquals(0, ForegroundTracker.runningTime)
    }

    @Test
    fun deviceInfoGivesStableIdsAndChecksTheSignature() {
        val abis = Build.SUPPORTED_ABIS.toList()
        val id = DeviceIdHelper.getDeviceId()
        // 32 upper-case hex characters, and the same on every call.
        assertTrue(id.matches(Regex("[0-9A-F]{32}")))
        assertEquals(id, DeviceIdHelper.getDeviceId())
        // Reading the device id leaves Build.SUPPORTED_ABIS unchanged.
        assertEquals(abis, Build.SUPPORTED_ABIS.toList())
        assertTrue(DeviceInfo.deviceKey.endsWith(":$id"))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a7e10b34d61")
        assertEquals("5f2c9a7e10b34d61", DeviceIdHelper.getAndroidId(app))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        // This ANDROID_ID value is reported as "0" instead of itself.
        assertEquals("0", DeviceIdHelper.getAndroidId(app))

        val cert = Signature(byteArrayOf(0x30, 0x0d, 0x06, 0x09, 0x2a))
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(cert)) }
        shadowOf(app.packageManager).installPackage(info)
        // The Java "SHA" algorithm (SHA-1) over the certificate bytes, as colon-separated
        // upper-case hex pairs such as "0A:1B:…".
        val sha = MessageDigest.getInstance("SHA").digest(cert.toByteArray()).joinToString(":") { "%02X".format(it) }
        assertTrue(DeviceIdHelper.verifySignature(app, sha).isSuccess)
        // On a mismatch the failure's message is the real fingerprint.
        assertEquals(sha, DeviceIdHelper.verifySignature(app, "00:11").exceptionOrNull()!!.message)
    }
}
