/*
 * Drives the app's withdraw, gold-gift, team and assist screens under Robolectric against the
 * backend, then checks both the views and the server's own state. Each test first makes an account
 * through Repository, reading the captcha and SMS code from serverState. It funds the account
 * through the daily sign-in, whose gold amount a "server." system property sets. Only then does it
 * start the activity. Views and dialogs fill in asynchronously, so every check polls through
 * waitUntil, and some checks also advance the main looper clock. Ad settings and sign-in gold
 * travel as system properties, which clear removes after each test.
 */
package com.sdgl.wdxy

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceInfo
import app.repository.Repository
import com.common.module.logic.bean.ApplyRequestBean
import com.common.module.logic.bean.Record
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.UserInfoResponseBean
import com.common.module.logic.bean.UserLoginRequestBean
import com.common.module.ui.activity.AssistRecordingActivity
import com.common.module.ui.activity.GoldCoinTransferActivity
import com.common.module.ui.activity.TeamActivity
import com.common.module.ui.activity.WithdrawActivity
import com.common.module.ui.dialog.AliPayAccountDialog
import com.common.module.ui.dialog.InviteFriendsDialog
import com.common.module.ui.dialog.WaitingDialog
import com.common.module.ui.fragment.WithdrawRecordsFragment
import com.common.module.ui.vm.AssistRecordingViewModel
import com.common.module.ui.vm.WithdrawViewModel
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Assist
import server.BackendServer
import server.User
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MoneyTest {
    /**
     * Reads Backend.server only for its side effect: the object is initialised before any test
     * calls the repository.
     */
    @Before
    fun server() { Backend.server }

    /**
     * Removes the three properties that earnGold and adsReady set, so one test's sign-in gold or
     * ad config does not carry into the next.
     */
    @After
    fun clear() = listOf("signGold", "adn", "adAppId").forEach { System.clearProperty("server.$it") }

    /**
     * Looks up the server's live user record by id; the !! fails the test if the server has no
     * such user.
     */
    private fun user(id: Int) = serverState<Map<Int, User>>("users")[id]!!

    /**
     * Asks the app for an image captcha, then reads that captcha's answer straight from the
     * server's "captchas" map, keyed by captKey. Returns the key paired with the code, ready for a
     * register or login request.
     */
    private fun captcha() = runBlocking { Repository.getImgCode().getOrThrow() }.let { it.captKey to serverState<Map<String, String>>("captchas")[it.captKey]!! }

    /** A fresh account registered (and logged in) through the app's repository. */
    private fun register(invite: String? = null): UserInfoResponseBean {
        // Builds "13" plus the last nine digits of nanoTime, zero-padded. A nanoTime ending in
        // 000012345 gives 13000012345, so each call gets an 11-digit number that differs from
        // earlier calls.
        val phone = "13" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')
        val (key, code) = captcha()
        return runBlocking {
            // The SMS key comes back from the app, while the code itself is the second element of
            // the server's "sms" entry under that key.
            val sms = Repository.getSmsCode(SmsCodeRequestBean(phone, key, code)).getOrThrow().smsKey
            val smsCode = serverState<Map<String, Pair<String, String>>>("sms")[sms]!!.second
            // The fixed password lets login repeat it later. invite carries the inviter's userCode
            // when the team test links two accounts.
            Repository.registerAccount(RegisterRequestBean(phone, "secret1", sms, smsCode, invite, null)).getOrThrow()
        }
    }

    /**
     * Logs back in with a new captcha. The team test needs this after registering an invitee,
     * because that second register leaves the invitee's session cached.
     */
    private fun login(u: UserInfoResponseBean) {
        val (key, code) = captcha()
        runBlocking { Repository.userLogin(UserLoginRequestBean(u.userInfo.phone, "secret1", key, code, null)).getOrThrow() }
    }

    /** Gold earned through the daily sign-in, its amount set on the server. */
    private fun earnGold(gold: Int) {
        // Tells the server how much gold the next sign-in grants, then signs in so the current
        // account is credited that amount.
        System.setProperty("server.signGold", "$gold")
        runBlocking { Repository.signIn() }
    }

    /** The ad config the device already holds (as after the restart an ad-config change asks for), and the ad SDK set up. */
    private fun adsReady() {
        // Feeds the device's own ad platform and id back as the server config, so the config the
        // app fetches matches the one it already holds.
        System.setProperty("server.adn", DeviceInfo.adPlatform)
        System.setProperty("server.adAppId", DeviceInfo.adPlatformId)
        (RuntimeEnvironment.getApplication() as MApplication).initSdk()
        // Ad SDK setup finishes asynchronously, so tests that show ads wait here for isAdSdkReady.
        waitUntil { (RuntimeEnvironment.getApplication() as MApplication).isAdSdkReady() }
    }

    /**
     * Collects the text of every TextView under this view, depth-first in child order. A whole row
     * can then be compared as one list, such as ["1.00元", "10000.00"].
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Advances the main looper's clock by ms, running any posted or delayed work that falls due
     * within it.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Returns the latest toast's text, or null when no toast has been shown since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * A holder exists only after layout binds it. The row is scrolled into view, then the test
     * waits until findViewHolderForAdapterPosition returns it, so the !! below reads a bound
     * holder.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Returns the newest AlertDialog that is still showing, or null. The gift tests use it to tell
     * whether the confirmation appeared at all.
     */
    private fun confirmDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * setup runs create, start, resume and visible, so the activity's views are laid out and its
     * loads have begun.
     */
    private fun <T : Activity> start(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()

    /** Opens the Alipay dialog from the withdraw page and confirms it with these entries. */
    private fun applyVia(act: WithdrawActivity, name: String, account: String) {
        // The dialog opens asynchronously after the tap, so its view is fetched only once
        // shownDialog finds it.
        act.findViewById<View>(R.id.withdraw_button).performClick()
        waitUntil { act.shownDialog<AliPayAccountDialog>() != null }
        val dialog = act.shownDialog<AliPayAccountDialog>()!!.requireView()
        dialog.findViewById<EditText>(R.id.name_input).setText(name)
        dialog.findViewById<EditText>(R.id.account_input).setText(account)
        // Confirming runs the app's own checks. An empty name stops at a toast and leaves the
        // dialog open, as withdrawIsRefusedBeyondTheBalance shows.
        dialog.findViewById<View>(R.id.confirm_button).performClick()
    }

    /**
     * Waits for four amount rows every time the list is read, so callers never see a list that is
     * still loading or being replaced.
     */
    private fun amounts(act: Activity) = act.findViewById<RecyclerView>(R.id.amount_list).also { v -> waitUntil { v.adapter!!.itemCount == 4 } }

    @Test
    fun withdrawPickedAmountToAlipayAndSeeItInRecords() {
        val me = register()
        earnGold(20000)
        val act = start(WithdrawActivity::class.java)
        val amounts = amounts(act)
        // 20000 gold is displayed against ¥2.00, so this screen shows 10000 gold per yuan.
        assertEquals("20000.00 ≈ ¥2.00", act.findViewById<TextView>(R.id.balance_text).text.toString())
        assertEquals(listOf("1.00元", "10000.00"), amounts.row(1).texts())
        amounts.row(1).performClick()
        // Selection is single: tapping row 1 must also deselect the row that was selected first.
        waitUntil { amounts.row(1).isSelected && !amounts.row(0).isSelected }
        applyVia(act, "张三", "zs@alipay.test")
        waitUntil { toast() == act.getString(R.string.toast_apply_success) }
        // The server deducts the picked amount at once: 20000 − 10000 leaves 10000.
        assertEquals(10000.0, user(me.userInfo.userId).gold, 0.001)

        act.findViewById<View>(R.id.withdraw_records).performClick()
        // Each link in the chain (fragment view, list, adapter) appears asynchronously, so the
        // wait uses safe calls until the single record is bound.
        waitUntil { act.shownDialog<WithdrawRecordsFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 1 }
        val records = act.shownDialog<WithdrawRecordsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val row = records.row(0).texts()
        // The record's exact layout is not pinned down; the test only requires some text in the
        // row to show the 10000 withdrawn.
        assertTrue(row.toString(), row.any { "10000" in it })
    }

    @Test
    fun withdrawIsRefusedBeyondTheBalance() {
        val me = register()
        earnGold(5000)
        val act = start(WithdrawActivity::class.java)
        amounts(act)
        // the coins loaded again replace the amounts
        val vm = ViewModelProvider(act)[WithdrawViewModel::class.java]
        // Holds the current LiveData value so the wait below can tell a fresh load apart by
        // identity, even when the content is equal.
        val coin = vm.coinLiveData.value
        vm.getCoins()
        waitUntil { vm.coinLiveData.value !== coin }
        // After a reload the list still holds four amounts, so the new coins replace the old rows
        // instead of being appended.
        assertEquals(4, amounts(act).adapter!!.itemCount)
        applyVia(act, "", "zs@alipay.test")
        // An empty name is refused by the app itself with a toast; nothing reaches the server and
        // the dialog stays open.
        assertEquals(act.getString(R.string.toast_alipay_name_empty), toast())
        assertNotNull(act.shownDialog<AliPayAccountDialog>())
        act.shownDialog<AliPayAccountDialog>()!!.dismiss()
        // red packets: none earned
        val tabs = act.findViewById<TabLayout>(R.id.withdraw_type_tabs)
        tabs.selectTab(tabs.getTabAt(1))
        waitUntil { amounts(act).row(0).texts() == listOf("0.30元", "0.30") }
        // The red-packet tab shows its own balance, which is zero for a new account.
        assertEquals("0.00 ≈ ¥0.00", act.findViewById<TextView>(R.id.balance_text).text.toString())
        // gold: 3000 of 5000 goes through, then 10000 of the 2000 left is refused
        tabs.selectTab(tabs.getTabAt(0))
        // Back on gold, the first amount (3000) is preselected, so applyVia withdraws 3000 without
        // a tap: 5000 − 3000 leaves 2000.
        waitUntil { amounts(act).row(0).texts() == listOf("0.30元", "3000.00") && amounts(act).row(0).isSelected }
        applyVia(act, "张三", "zs@alipay.test")
        waitUntil { toast() == act.getString(R.string.toast_apply_success) }
        amounts(act).row(1).performClick()
        applyVia(act, "张三", "zs@alipay.test")
        // This refusal text comes from the server, because the app passed the 10000 request on
        // even though the balance is only 2000.
        waitUntil { toast() == "余额不足" }
        assertEquals(2000.0, user(me.userInfo.userId).gold, 0.001)
        // The server keeps exactly one withdraw record for this user, so the refused request left
        // neither a deduction nor a record.
        assertEquals(1, serverState<List<Record>>("withdraws").count { it.userId == me.userInfo.userId })
    }

    @Test
    fun withdrawRecordsPageOnRefreshAndStopOnFailure() {
        val me = register()
        earnGold(20000)
        // Seventeen gold withdrawals of 1001 to 1017 total 17 × 1000 + 153 = 17153, which the
        // 20000 balance covers.
        runBlocking { (1..17).forEach { Repository.apply(ApplyRequestBean("gold", "${1000 + it}", "张三", "zs@alipay.test")).getOrThrow() } }
        val act = start(WithdrawActivity::class.java)
        act.findViewById<View>(R.id.withdraw_records).performClick()
        waitUntil { act.shownDialog<WithdrawRecordsFragment>()?.view != null }
        val view = act.shownDialog<WithdrawRecordsFragment>()!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Polls with 100 ms of looper time per check until the list holds n rows and the refresh
        // layout has returned to idle, so a finished load also means a stopped spinner.
        fun settled(n: Int) = waitUntil { idle(100); list.adapter!!.itemCount == n && refresh.state == RefreshState.None }
        // The first page holds 15 rows, newest first, which is why 1017 is on top.
        settled(15)
        assertTrue(list.row(0).texts().toString(), list.row(0).texts().any { "1017" in it })
        refresh.autoLoadMore()
        // The second page adds the remaining 2 records, giving 17.
        settled(17)
        // the third page is empty: nothing is added and loading ends
        refresh.autoLoadMore()
        settled(17)
        // 17153 + 1018 = 18171, still within the 20000 earned.
        runBlocking { Repository.apply(ApplyRequestBean("gold", "1018", "张三", "zs@alipay.test")).getOrThrow() }
        refresh.autoRefresh()
        // A refresh goes back to the first page, so the list drops to 15 rows with the new 1018
        // record on top.
        settled(15)
        assertTrue(list.row(0).texts().any { "1018" in it })
        // a failed refresh (the session ended on the server) still ends the spinner
        serverState<MutableMap<String, *>>("tokens").remove(Repository.getCachedUserInfo()!!.tokenInfo.token)
        assertTrue(refresh.autoRefresh())
        waitUntil { idle(100); toast() == "登录失效，请重新登录" }
        settled(15)
    }

    /** Asks the gift page for the preview of [amount] gold to the user with [code]. */
    private fun GoldCoinTransferActivity.preview(code: String, amount: String) {
        // The recipient's user code goes into the phone_input field.
        findViewById<EditText>(R.id.phone_input).setText(code)
        findViewById<EditText>(R.id.amount_input).setText(amount)
        findViewById<View>(R.id.transfer_button).performClick()
    }

    @Test
    fun giftGoldToAnotherUserAfterPreview() {
        // friend registers first, so the second register leaves me as the logged-in user who earns
        // the gold and sends it.
        val friend = register()
        val me = register()
        earnGold(3000)
        val act = start(GoldCoinTransferActivity::class.java)
        val gold = act.findViewById<TextView>(R.id.gold_text)
        waitUntil { gold.text.toString() == "3000.00" }
        act.preview(friend.userInfo.userCode, "500")
        waitUntil { confirmDialog() != null }
        val confirm = confirmDialog()!!
        // Before confirmation the server balance is unchanged, so the preview only checks the
        // request and moves nothing.
        assertEquals(3000.0, user(me.userInfo.userId).gold, 0.001)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The page reloads the balance after the gift: 3000 − 500 = 2500.
        waitUntil { gold.text.toString() == "2500.00" }
        assertEquals(500.0, user(friend.userInfo.userId).gold, 0.001)
    }

    @Test
    fun giftPreviewRefusesAnAmountBeyondTheBalanceAndCancelMovesNothing() {
        val friend = register()
        val me = register()
        earnGold(1000)
        val act = start(GoldCoinTransferActivity::class.java)
        waitUntil { act.findViewById<TextView>(R.id.gold_text).text.toString() == "1000.00" }
        act.preview(friend.userInfo.userCode, "1001")
        // 1001 is one over the 1000 held. The refusal arrives as a toast, and no confirmation
        // dialog is opened.
        waitUntil { toast() == "金币不足" }
        assertEquals(null, confirmDialog())
        // Exactly the whole balance is accepted, so the limit is inclusive.
        act.preview(friend.userInfo.userCode, "1000")
        waitUntil { confirmDialog() != null }
        val confirm = confirmDialog()!!
        // The message prints the amount as a double ("1000.0") and names the recipient by
        // nickname.
        assertTrue(confirm.findViewById<TextView>(android.R.id.message)!!.text.toString().contains("1000.0 金币给用户 ${friend.userInfo.nickname}"))
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { !confirm.isShowing }
        assertEquals(1000.0, user(me.userInfo.userId).gold, 0.001)
        // Cancelling leaves both balances where they were: 1000 for me, 0 for the friend.
        assertEquals(0.0, user(friend.userInfo.userId).gold, 0.001)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun teamShowsStatisticsBannerAndInviteQrCode() {
        // Native graphics give real pixels, which the QR decode below needs. Ads are set up first
        // so the team page can fill its banner.
        adsReady()
        val me = register()
        // The second account registers with me's code as its invite, which makes it me's only
        // direct and team member.
        register(me.userInfo.userCode)
        // Registering the invitee left its session cached, so me logs in again before the team
        // page loads.
        login(me)
        val act = start(TeamActivity::class.java)
        val stats = act.findViewById<RecyclerView>(R.id.statistics_list)
        waitUntil { stats.adapter!!.itemCount == 3 }
        assertEquals(listOf("直推人数", "1"), stats.row(0).texts())
        assertEquals(listOf("团队人数", "1"), stats.row(1).texts())
        val banner = act.findViewById<ViewGroup>(R.id.banner_container)
        // The banner container holds one loaded ad view, whose only text is its label.
        waitUntil { banner.texts() == listOf("广告") }

        act.findViewById<View>(R.id.invite_button).performClick()
        waitUntil { act.shownDialog<InviteFriendsDialog>() != null }
        val dialog = act.shownDialog<InviteFriendsDialog>()!!.requireView()
        waitUntil { me.userInfo.userCode in dialog.findViewById<TextView>(R.id.tv_invite_code).text }
        val qr = dialog.findViewById<ImageView>(R.id.iv_qr_code)
        waitUntil { qr.drawable != null }
        // the code on one line, the whole QR code in sight
        idle(100)
        // Idling lets the dialog lay out, so the code's line count and the image's on-screen
        // bounds are final.
        assertEquals(1, dialog.findViewById<TextView>(R.id.tv_invite_code).lineCount)
        val seen = Rect()
        // The visible rect must equal the view's full size, which means no edge is clipped, and
        // the image must be at least 200 px wide.
        assertTrue(qr.getGlobalVisibleRect(seen) && seen.width() == qr.width && seen.height() == qr.height && qr.width >= 200)
        // Registers Gallery under the "media" authority, so the app's MediaStore inserts land in
        // its map.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, "media")
        dialog.findViewById<View>(R.id.qr_container).performLongClick()
        waitUntil { idle(200); toast() == act.getString(R.string.toast_save_qrcode_success) }
        // One image is saved, named after the user's code.
        assertEquals(listOf("InvitationCode_${me.userInfo.userCode}"), gallery.saved.keys.toList())
        // the saved image reads back as the share link
        val image = gallery.saved.values.single().toByteArray().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val px = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        // Reads the saved PNG's pixels back through ZXing's hybrid binarizer to get the encoded
        // text.
        val link = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, px)))).text
        // The link points at the backend's local port and carries the inviter's code as a query
        // parameter.
        assertEquals("http://127.0.0.1:${Backend.server.port}/page/invite?code=${me.userInfo.userCode}", link)
        // saving again, the waiting dialog and the invite dialog closed before the result comes
        val saved = gallery.saved.values.single()
        dialog.findViewById<View>(R.id.qr_container).performLongClick()
        // Polls in 50 ms steps so the waiting dialog is caught while the save is still running.
        waitUntil { idle(50); act.shownDialog<WaitingDialog>() != null }
        act.shownDialog<WaitingDialog>()!!.requireView().findViewById<View>(R.id.close_button).performClick()
        act.shownDialog<InviteFriendsDialog>()!!.dismiss()
        // the save's result, a second later, finds the dialog gone
        waitUntil { idle(100); gallery.saved.values.single() !== saved }
        // Keeps the looper running for about 1.5 s of wall time and 3 s of its own clock, so any
        // callback arriving after both dialogs closed runs inside this test.
        repeat(30) { Thread.sleep(50); idle(100) }
    }

    @Test
    fun helpAnAssistThroughRewardVideoThenFilterByTypeAndDate() {
        adsReady()
        val me = register()
        // a reward video shown by an earlier test of this run would still hold the 30 s cooldown
        Repository::class.java.getDeclaredField("lastRewardAdTime").apply { isAccessible = true }.set(Repository, 0L)
        val act = start(AssistRecordingActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // A new account starts with one assist record, counted as (1/1).
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("(1/1)", act.findViewById<TextView>(R.id.assist_count).text.toString())
        list.row(0).findViewById<View>(R.id.iv_help_assist).performClick()
        // Help plays a reward video and then adds a second record; the 300 ms idles let the
        // video's delays pass.
        waitUntil { idle(300); list.adapter!!.itemCount == 2 }
        val assist = serverState<Map<String, Assist>>("assists").values.single { it.uid == me.userInfo.userId }
        // The newest record sits first, and its third text is the server's got amount to two
        // decimals, such as 0.5 → "0.50".
        assertEquals("%.2f".format(assist.got), list.row(0).texts()[2])
        assertEquals("(2/2)", act.findViewById<TextView>(R.id.assist_count).text.toString())
        // assists given by me: my first visit and this help
        act.findViewById<View>(R.id.assist_type).performClick()
        assertEquals("帮TA助力", act.findViewById<MaterialToolbar>(R.id.assist_toolbar).title)
        // Switching the type changes the toolbar title and reloads; today both records count as
        // given by me.
        waitUntil { list.adapter!!.itemCount == 2 && act.findViewById<TextView>(R.id.assist_count).text == "(2/2)" }
        // another day: none
        val today = Calendar.getInstance()
        act.findViewById<View>(R.id.assist_date).performClick()
        val picker = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().single()
        // The date picker opens on today.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.datePicker.dayOfMonth)
        today.add(Calendar.DAY_OF_MONTH, -1)
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Yesterday matches none of the two records, so the count reads (0/2).
        waitUntil { act.findViewById<TextView>(R.id.assist_count).text == "(0/2)" }
        assertTrue(act.findViewById<View>(R.id.empty_view).isShown && !list.isShown)
        // The date label uses the pattern "yyyy-MM-dd   ▼" in the China locale.
        assertEquals(SimpleDateFormat("yyyy-MM-dd   ▼", Locale.CHINA).format(today.time), act.findViewById<TextView>(R.id.assist_date).text.toString())
        // pulled to refresh with none that day, the spinner ends
        val refresh = act.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.autoRefresh())
        // Even with no records for the day, the refresh returns the layout to idle.
        waitUntil { idle(100); refresh.state == RefreshState.None }
        // a load more that fails is asked for again by the next one
        val vm = ViewModelProvider(act)[AssistRecordingViewModel::class.java]
        val port = Backend.server.port
        // Stopping the backend makes the next request fail. finally restarts it on the same port,
        // so later tests and the cached base URL still reach it.
        Backend.server.stop()
        try {
            vm.loadMoreRecords()
            waitUntil { toast() == act.getString(R.string.toast_request_fail) }
        } finally {
            Backend.server.start(port)
        }
        // The failed load leaves page at 1, so the next load more asks for the same page again.
        assertEquals(1, vm.page)
    }

    /** The device's media store, which the host lacks: keeps each saved image by name. */
    class Gallery : ContentProvider() {
        /**
         * Insertion-ordered map from display name to the bytes written. A second save under the
         * same name replaces the entry.
         */
        val saved = LinkedHashMap<String, ByteArrayOutputStream>()
        override fun onCreate() = true
        /**
         * Keys the new stream by DISPLAY_NAME and returns the base uri plus the map size. The
         * shadow resolver is told to send writes on that uri into the stream. A first save yields
         * ".../1"; saving again under the same name keeps the size at 1, reuses ".../1" and
         * registers the new stream.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val out = ByteArrayOutputStream()
            saved[values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)] = out
            return Uri.withAppendedPath(uri, "${saved.size}").also { shadowOf(context!!.contentResolver).registerOutputStream(it, out) }
        }
        /**
         * Reports one row updated without storing anything; delete reports none, while query and
         * getType return null.
         */
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
    }
}
