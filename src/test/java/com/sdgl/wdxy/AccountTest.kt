/*
 * Robolectric tests that drive account flows through the real screens and view models against the
 * backend state the helpers read. They cover password and SMS registration, login, the rule of one
 * saved phone per device, the SMS resend countdown, WeChat binding and login through
 * WXEntryActivity, account deletion and phone validation. Accounts are made either straight
 * through ApiService or through Repository, which also saves them locally. Captcha and SMS answers
 * are looked up in the backend state by key or phone, not read from the UI. Waits either poll or
 * move the main looper's clock so view-model delays and coroutines can finish.
 */
package com.sdgl.wdxy

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.repository.Repository
import app.storage.PreferenceStore
import app.util.PhoneValidator
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.UserInfoResponseBean
import com.common.module.ui.activity.BindWechatActivity
import com.common.module.ui.activity.LoginActivity
import com.common.module.ui.activity.MainActivity
import com.common.module.ui.activity.PrivacyActivity
import com.common.module.ui.activity.RegisterActivity
import com.common.module.ui.dialog.DeleteUserDialog
import com.common.module.ui.dialog.InviteCodeDialog
import com.common.module.ui.fragment.SettingFragment
import com.common.module.ui.vm.LoginViewModel
import com.common.module.ui.vm.RegisterViewModel
import com.sdgl.wdxy.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import encrypt.EncryptUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.ellazo.ApiService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * One password for every account, so UI logins can reuse what account() registered.
     */
    private val pwd = "secret1"

    /**
     * Tests that set server.inviteRequired would otherwise leave it set for later tests running in
     * the same JVM.
     */
    @After
    fun clearSettings() { System.clearProperty("server.inviteRequired") }

    /**
     * Captcha answer the backend holds under the key returned by the image-code request; the !!
     * fails the test at once if the key is unknown.
     */
    private fun captcha(key: String) = serverState<Map<String, String>>("captchas")[key]!!
    /**
     * SMS entries are (phone, code) pairs; the first pair whose phone matches supplies the code.
     */
    private fun smsCode(phone: String) = serverState<Map<String, Pair<String, String>>>("sms").values.first { it.first == phone }.second
    /**
     * Backend user record found by phone; first throws NoSuchElementException if there is none.
     */
    private fun serverUser(phone: String) = serverState<Map<Int, server.User>>("users").values.first { it.phone == phone }
    /**
     * Eleven digits: "13" plus a nine-digit number, e.g. 13 and 512345678 give 13512345678. The
     * randomness lets tests share one backend without reusing phones.
     */
    private fun freshPhone() = "13" + Random.nextLong(100_000_000L, 999_999_999L)
    /**
     * Replaces indices 3 to 6, so 13512345678 becomes 135****5678, the form the app shows and
     * stores.
     */
    private fun masked(phone: String) = phone.replaceRange(3, 7, "****")

    /** Waits with the clock moving, for the view models' delays. */
    private fun await(done: () -> Boolean) = waitUntil { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); done() }

    private fun Activity.click(id: Int) = findViewById<View>(id).tap()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Meant for screens started synchronously by the last action; the assertion fails at once if
     * nothing was started.
     */
    private fun Activity.nextActivity(): Intent = shadowOf(this).nextStartedActivity.also { assertNotNull(it) }
    /**
     * Polls because the start may come only after a request finishes. nextStartedActivity removes
     * the intent it returns, so the single non-null intent is kept in next.
     */
    private inline fun <reified T : Activity> Activity.awaitNext(): Intent {
        var next: Intent? = null
        await { next = shadowOf(this).nextStartedActivity; next != null }
        // Compares class names, so a wrong target fails showing both names.
        assertEquals(T::class.java.name, next!!.component!!.className)
        return next!!
    }

    /** A server account made through the app's API; with [save] the app's register path also logs it in here. */
    private fun account(phone: String, save: Boolean = false): UserInfoResponseBean {
        // Read only for its side effect, so the backend exists before the requests below.
        Backend.server
        var user: UserInfoResponseBean? = null
        // The three requests run in order on a main-scope coroutine. The captcha key from
        // fetchImageCode opens the SMS request, and the resulting smsKey plus the SMS code then go
        // into registration.
        MainScope().launch {
            val img = ApiService.fetchImageCode()
            val key = ApiService.sendSmsCode(SmsCodeRequestBean(phone, img.captKey, captcha(img.captKey))).smsKey
            val req = RegisterRequestBean(phone, pwd, key, smsCode(phone), "", null)
            user = if (save) Repository.registerAccount(req).getOrThrow() else ApiService.registerUser(req)
        }
        // user is assigned inside the coroutine, and waiting here lets callers use account() as a
        // plain blocking call.
        waitUntil { user != null }
        return user!!
    }

    /** What WeChat hands the entry activity after the user agrees; returns the screen it forwards to. */
    private fun wechatSends(code: String): Intent {
        // A new entry activity for each call, so every response is handled by a fresh instance.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // The response is handed straight to onResp with only errCode and code set.
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
        return entry.nextActivity()
    }

    private fun LoginActivity.logIn(phone: String) {
        // The activity's own view model instance, so imgCode reflects the captcha fetched by this
        // screen.
        val vm = ViewModelProvider(this)[LoginViewModel::class.java]
        // The captcha answer depends on the key of the image this screen fetched, so typing waits
        // for it.
        waitUntil { vm.imgCode.value != null }
        type(R.id.phone_input, phone)
        type(R.id.password_input, pwd)
        type(R.id.img_code_input, captcha(vm.imgCode.value!!.captKey))
        // The agreement box is ticked before the login tap.
        click(R.id.agree_icon)
        click(R.id.login_btn)
    }

    private fun RegisterActivity.register(phone: String, invite: String = "") {
        val vm = ViewModelProvider(this)[RegisterViewModel::class.java]
        waitUntil { vm.imgCode.value != null }
        type(R.id.phone_input, phone)
        type(R.id.img_code_input, captcha(vm.imgCode.value!!.captKey))
        // The SMS is requested with the phone and captcha just typed; its code is read from the
        // backend only once smsCode holds a value.
        click(R.id.get_sms_button)
        waitUntil { vm.smsCode.value != null }
        type(R.id.sms_code_input, smsCode(phone))
        type(R.id.password_input, pwd)
        // The invite is empty by default, while registerWithSmsCodeOpensBindWechat passes the
        // inviter's userCode.
        type(R.id.invite_code_input, invite)
        click(R.id.agree_icon)
        click(R.id.register_button)
    }

    @Test
    fun loginWithoutWechatOpensBindWechat() {
        val phone = freshPhone()
        // Made through the API without saving, so the device holds no phone yet and this login is
        // allowed.
        account(phone)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.logIn(phone)
        // Logging in to an account without WeChat opens BindWechatActivity and finishes the login
        // screen.
        login.awaitNext<BindWechatActivity>()
        assertTrue(login.isFinishing)
    }

    @Test
    fun deviceKeepsTheFirstPhoneHashAndRefusesAnother() {
        val first = freshPhone()
        val other = freshPhone()
        // other exists on the server but is never saved locally, while first is registered through
        // Repository and becomes the device's phone.
        account(other)
        account(first, save = true)
        // Stored as masked phone, colon, hash, e.g. 135****5678 followed by ":" and the MD5 of
        // 13512345678.
        assertEquals(masked(first) + ":" + EncryptUtils.hashPhone(first), PreferenceStore.getUserPhone())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val vm = ViewModelProvider(login)[LoginViewModel::class.java]
        assertTrue(vm.checkPhoneMd5(EncryptUtils.hashPhone(first)))
        login.logIn(other)
        // The refusal names the saved account by its masked phone and starts no screen.
        assertEquals(login.getString(R.string.toast_other_phone, masked(first)), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        // five taps on the logo turn logging on and log the saved account out
        repeat(5) { login.findViewById<View>(R.id.logo).performClick() }
        assertTrue(PreferenceStore.isLogOpen)
        assertEquals("", PreferenceStore.getUserPhone())
        assertNull(Repository.getCachedUserInfo())
    }

    @Test
    fun registerWithSmsCodeOpensBindWechat() {
        // The inviter exists only to supply a userCode for the invite field.
        val inviter = account(freshPhone())
        val phone = freshPhone()
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // the privacy policy link opens page 1, the user agreement page 2
        assertEquals(listOf(1, 2), listOf(R.id.privacy_policy, R.id.user_agreement).map { reg.click(it); reg.nextActivity().getIntExtra("type", 0) })
        reg.register(phone, inviter.userInfo.userCode)
        reg.awaitNext<BindWechatActivity>()
        // Registering through the screen saves the masked-phone and hash entry and caches the user
        // info.
        assertEquals(masked(phone) + ":" + EncryptUtils.hashPhone(phone), PreferenceStore.getUserPhone())
        assertEquals(phone, Repository.getCachedUserInfo()!!.userInfo.phone)
        // The userCode typed as the invite links the new user to the inviter's userId on the
        // server.
        assertEquals(inviter.userInfo.userId, serverUser(phone).inviter)
    }

    @Test
    fun smsCountdownBlocksResendForSixtySeconds() {
        // Read for its side effect, as in account(), before the screen starts requesting.
        Backend.server
        val phone = freshPhone()
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val vm = ViewModelProvider(reg)[RegisterViewModel::class.java]
        val button = reg.findViewById<TextView>(R.id.get_sms_button)
        waitUntil { vm.imgCode.value != null }
        reg.type(R.id.phone_input, phone)
        reg.type(R.id.img_code_input, captcha(vm.imgCode.value!!.captKey))
        button.performClick()
        // The countdown starts only after the SMS request returns.
        waitUntil { vm.smsCode.value != null }
        // The text tracks the remaining seconds: 60 now, then 30 once the clock moves 30 s.
        assertEquals(reg.getString(R.string.count_time_left, 60L), button.text.toString())
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(reg.getString(R.string.count_time_left, 30L), button.text.toString())
        // A tap in mid-countdown is refused with the sms_code_waiting toast.
        button.performClick()
        assertEquals(reg.getString(R.string.sms_code_waiting), ShadowToast.getTextOfLatestToast())
        // Another 31 s carry the clock one second past the full 60, so the button reads
        // get_verification again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(reg.getString(R.string.get_verification), button.text.toString())
    }

    @Test
    fun wechatCodeFromEntryActivityBindsAndOpensMain() {
        val phone = freshPhone()
        account(phone, save = true)
        // The bind screen stays open so the forwarded code can be handed back to it with
        // newIntent.
        val bind = Robolectric.buildActivity(BindWechatActivity::class.java).setup()
        val forwarded = wechatSends("wx$phone")
        // Here the entry forwards to BindWechatActivity with the code in the wechat_code extra.
        assertEquals(BindWechatActivity::class.java.name, forwarded.component!!.className)
        assertEquals("wx$phone", forwarded.getStringExtra("wechat_code"))
        // Delivering the forwarded intent to the running screen makes it bind the code and open
        // Main.
        bind.newIntent(forwarded)
        bind.get().awaitNext<MainActivity>()
        // The server now holds the code as the user's openid, and the WeChat login below relies on
        // that.
        assertEquals("wx$phone", serverUser(phone).openid)
        // WeChat login with the bound code: the login screen's WeChat item asks WeChat, whose code logs in and,
        // the account having WeChat, opens Main
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Before api is replaced, tapping the WeChat item only shows toast_wechat_not_install.
        login.get().click(R.id.wechat_login_text)
        assertEquals(login.get().getString(R.string.toast_wechat_not_install), ShadowToast.getTextOfLatestToast())
        val sent = mutableListOf<Any>()
        val app = login.get().application as MApplication
        // Replaces MApplication's private api field by reflection with a proxy IWXAPI. The proxy
        // records each sendReq request and answers true to the calls made on it.
        MApplication::class.java.getDeclaredField("api").apply { isAccessible = true }.set(app,
            Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
                if (m.name == "sendReq") sent += args[0]
                true
            })
        // bindMode is set beforehand so the test can check that the login tap clears it.
        app.bindMode = true
        login.get().click(R.id.wechat_logo)
        // Exactly one auth request is sent, and it asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", (sent.single() as SendAuth.Req).scope)
        assertFalse(app.bindMode)
        // The bound code is sent again and, reaching the login screen, logs in to Main.
        login.newIntent(wechatSends("wx$phone"))
        login.get().awaitNext<MainActivity>()
    }

    @Test
    fun wechatLoginAsksInviteCodeOrSendsToRegister() {
        val phone = freshPhone()
        // No user has this code yet, so the login must sign a new user up.
        val code = "wx$phone"
        // Registers the inviter and keeps its phone in inviter.
        val inviter = freshPhone().also { account(it) }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Here the entry forwards the code to LoginActivity.
        val forwarded = wechatSends(code)
        assertEquals(LoginActivity::class.java.name, forwarded.component!!.className)
        // a failed send goes back to the login screen with no code, as a denial does
        val failed = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        failed.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_SENT_FAILED })
        failed.nextActivity().let { assertEquals(LoginActivity::class.java.name, it.component!!.className); assertNull(it.getStringExtra("wechat_code")) }
        // The entry finishes after forwarding.
        assertTrue(failed.isFinishing)
        // With server.inviteRequired set to 1, delivering the code makes the login show
        // InviteCodeDialog, as the wait below expects.
        System.setProperty("server.inviteRequired", "1")
        login.newIntent(forwarded)
        await { login.get().shownDialog<InviteCodeDialog>() != null }
        // a valid invite code signs the WeChat user up
        val dialog = login.get().shownDialog<InviteCodeDialog>()!!.requireView()
        // The inviter's code from its backend record serves as the valid invite.
        dialog.findViewById<EditText>(R.id.invite_code_input).setText(serverUser(inviter).code)
        dialog.findViewById<View>(R.id.invite_code_confirm).tap()
        login.get().awaitNext<MainActivity>()
        // The user created for this WeChat code, found by openid, records the inviter's id.
        assertEquals(serverUser(inviter).id, serverState<Map<Int, server.User>>("users").values.first { it.openid == code }.inviter)

        // With invites not required, an unknown code leads to RegisterActivity instead.
        System.setProperty("server.inviteRequired", "0")
        val fresh = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // A second code that no user has, distinct from code.
        val unregistered = "wx2$phone"
        fresh.newIntent(wechatSends(unregistered))
        val toRegister = fresh.get().awaitNext<RegisterActivity>()
        assertEquals(unregistered, toRegister.getStringExtra("wechat_code"))
        // completing the info registers the phone with this WeChat, so no binding is asked for
        val complete = Robolectric.buildActivity(RegisterActivity::class.java, toRegister).setup().get()
        assertEquals(complete.getString(R.string.complete_info), complete.findViewById<TextView>(R.id.register_title).text.toString())
        complete.register(phone)
        complete.awaitNext<MainActivity>()
        // The phone's new user holds this code as its openid.
        assertEquals(unregistered, serverUser(phone).openid)
    }

    @Test
    fun settingsShowProfileAndDeleteUserClearsLocalAccount() {
        val phone = freshPhone()
        // Saved locally so Main starts with this user's data.
        account(phone, save = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.setting)
        await { main.shownDialog<SettingFragment>() != null }
        val settings = main.shownDialog<SettingFragment>()!!.requireView()
        val phoneText = settings.findViewById<TextView>(R.id.phone_text)
        // Polls until the settings phone text shows the masked phone.
        await { phoneText.text.toString() == masked(phone) }

        settings.findViewById<View>(R.id.setting_privacy).tap()
        // The privacy item starts PrivacyActivity synchronously, so no wait is needed.
        val privacy = main.nextActivity()
        assertEquals(PrivacyActivity::class.java.name, privacy.component!!.className)

        settings.findViewById<View>(R.id.setting_delete_user).tap()
        await { main.shownDialog<DeleteUserDialog>() != null }
        val delete = main.shownDialog<DeleteUserDialog>()!!.requireView()
        // The checkbox is ticked before confirming the deletion.
        delete.findViewById<View>(R.id.checkbox).performClick()
        delete.findViewById<View>(R.id.setting_delete_user_confirm).tap()
        // Deleting returns to login and leaves the saved phone and cached token as empty strings
        // and the cached user null.
        main.awaitNext<LoginActivity>()
        assertEquals("", PreferenceStore.getUserPhone())
        assertNull(Repository.getCachedUserInfo())
        assertEquals("", Repository.getCachedToken())
    }

    @Test
    fun phoneValidatorTakesElevenDigitMobileNumbers() {
        // Accepts eleven digits starting 13 or 19. It rejects a second digit of 2, ten or twelve
        // digits, a letter and a comma, and the empty string.
        assertTrue(PhoneValidator.isValidPhone("13912345678"))
        assertTrue(PhoneValidator.isValidPhone("19912345678"))
        assertFalse(PhoneValidator.isValidPhone("12912345678"))
        assertFalse(PhoneValidator.isValidPhone("1391234567"))
        assertFalse(PhoneValidator.isValidPhone("139123456789"))
        assertFalse(PhoneValidator.isValidPhone("1391234567a"))
        assertFalse(PhoneValidator.isValidPhone("1,912345678"))
        assertFalse(PhoneValidator.isValidPhone(""))
    }
}
