/*
 * Robolectric tests of MainActivity's quiz screen against the test backend. Each test registers a
 * fresh account through the app's Repository, reads the server's captcha and SMS answers from
 * serverState, then opens the screen and taps it while reading or changing the server's User
 * object directly. System properties steer server behaviour for a single test. The @After hook
 * clears them and calls newProcess(), so the next test starts with no ad config cached in static
 * fields.
 */
package com.sdgl.wdxy

import android.os.Looper.getMainLooper
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ad.AdConfigHolder
import app.device.DeviceInfo
import app.repository.Repository
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.ScreenOpen
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.SplashAd
import com.common.module.ui.activity.CurrencyWebViewActivity
import com.common.module.ui.activity.MainActivity
import com.common.module.ui.activity.WebViewActivity
import com.common.module.ui.dialog.GetRedPacketDialog
import com.common.module.ui.dialog.IncorrectAnswerDialog
import com.common.module.ui.dialog.MainMessageDialog
import com.common.module.ui.dialog.MissionDialog
import com.common.module.ui.dialog.MissionTypeDialog
import com.common.module.ui.vm.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.User
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Server switches that tests set; clear() also drops server.notice, which only one test sets.
     */
    private val props = listOf("server.energy", "server.batch", "server.adn")

    @After
    fun clear() {
        (props + "server.notice").forEach { System.clearProperty(it) }
        // Resets the static ad state after every test, so a test that set up an ad SDK does not
        // leak it into the next one.
        newProcess()
    }

    /** What a new process starts with: the ad config read again from preferences, no ad SDK set up. */
    private fun newProcess() {
        listOf("adPlatform", "adPlatformId", "adPlatformKey").forEach {
            // These fields are static on DeviceInfo, so they are reached by reflection and
            // emptied, as a fresh process would start.
            DeviceInfo::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, "")
        }
        // With the flag false, the next setup reads the ad config again instead of reusing the one
        // already loaded.
        AdConfigHolder::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    }

    /** A new account through the app's register path, with the captcha and SMS code the server holds. */
    private fun register(): User {
        Backend.server
        // "13" plus nine digits from nanoTime modulo one billion, zero-padded: a nanoTime ending
        // in 000123456 gives "13000123456", always 11 characters.
        val phone = "13" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')
        runBlocking {
            val capt = Repository.getImgCode().getOrThrow()
            // The server keeps each captcha's answer by captKey; the !! fails if the key is
            // unknown.
            val code = serverState<Map<String, String>>("captchas")[capt.captKey]!!
            val key = Repository.getSmsCode(SmsCodeRequestBean(phone, capt.captKey, code)).getOrThrow().smsKey
            // The SMS entry is a pair, and its second element is the code that registration must
            // send back.
            val sms = serverState<Map<String, Pair<String, String>>>("sms")[key]!!.second
            Repository.registerAccount(RegisterRequestBean(phone, "pass1234", key, sms, null, null)).getOrThrow()
        }
        // Returns the server's own User object, so tests can change its totals and see its
        // counters; first throws if registration left no user with this phone.
        return serverState<Map<Int, User>>("users").values.first { it.phone == phone }
    }

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /**
     * Index 0, 1 or 2 picks option A, B or C; the same order as the q.items list and q.right.
     */
    private fun MainActivity.option(i: Int) = requireViewById<View>(listOf(R.id.option_a, R.id.option_b, R.id.option_c)[i])

    /** Waits for the question the server holds as the user's next one and returns its right option. */
    private fun MainActivity.waitQuestion(u: User): Int {
        // Waits until the screen shows the text of the first question the server has not marked
        // done, so a stale question on screen cannot match.
        waitUntil { u.questions.firstOrNull { !it.done }?.text.let { it != null && it == text(R.id.question_text) } }
        val q = u.questions.first { !it.done }
        // The three option views must show the question's items in order, which makes q.right a
        // valid index for option().
        assertEquals(q.items, listOf(R.id.option_a, R.id.option_b, R.id.option_c).map { text(it) })
        return q.right
    }

    /**
     * Advances the main looper's fake clock by s seconds, running every task that falls due, such
     * as countdowns and retries.
     */
    private fun idle(s: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(s))

    private fun rows(r: RecyclerView): List<String> {
        // An unlaid RecyclerView has no children; measuring and laying it out at 1000x2000 makes
        // it create its visible rows.
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        r.layout(0, 0, 1000, 2000)
        return (0 until r.childCount).map { i ->
            r.getChildAt(i).let { it.findViewById<TextView>(R.id.item_mission_title) ?: it as TextView }.text.toString()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun quizShowsQuestionTotalsAndAnswerResults() {
        val u = register()
        // Set on the server before the screen opens, so the first load shows them: 1250.0 is shown
        // as "金币：1250.00" and 0.3 as "红包：0.30".
        u.gold = 1250.0
        u.red = 0.3
        val a = main()
        val right = a.waitQuestion(u)
        waitUntil { a.text(R.id.gold_text) == "金币：1250.00" }
        assertEquals("红包：0.30", a.text(R.id.red_packet_text))
        assertEquals("能量：30", a.text(R.id.energy_text))
        assertEquals("视频：0/5", a.text(R.id.video_text))

        // A right answer costs one energy point (30 to 29), raises u.correct and brings up
        // GetRedPacketDialog.
        a.option(right).tap()
        waitUntil { a.shownDialog<GetRedPacketDialog>() != null }
        assertEquals("能量：29", a.text(R.id.energy_text))
        assertEquals(1, u.correct)
        val right2 = a.waitQuestion(u)
        val rightText = u.questions.first { !it.done }.items[right2]

        // (right2 + 1) % 3 is always a wrong option: with right2 = 2 it taps option 0.
        a.option((right2 + 1) % 3).tap()
        waitUntil { a.shownDialog<IncorrectAnswerDialog>() != null }
        val d = a.shownDialog<IncorrectAnswerDialog>()!!
        assertEquals(rightText, d.requireView().requireViewById<TextView>(R.id.correct_answer_text).text.toString())
        assertEquals("能量：28", a.text(R.id.energy_text))
        // Two answers in total with one right; serial drops back to 0 after the wrong one.
        assertEquals(listOf(2, 1, 0), listOf(u.total, u.correct, u.serial))
        // laid out, each total stands whole on one line in its own cell
        idle(1)
        val cells = listOf(R.id.gold_text, R.id.red_packet_text, R.id.energy_text, R.id.video_text).map { a.requireViewById<TextView>(it) }
        // Each total must sit inside its parent's width and fit on a single line.
        cells.forEach { assertTrue(it.text.toString(), it.left >= 0 && it.right <= (it.parent as View).width && it.layout.lineCount == 1) }
        // Gold sits left of red packet, and energy left of video.
        assertTrue(cells[0].right <= cells[1].left && cells[2].right <= cells[3].left)
    }

    @Test
    fun energyIsConsumedPickedAndResetOnServerRefusal() {
        System.setProperty("server.energy", "1")
        // The server gives one energy point and rounds of two questions, so the test can reach
        // empty energy and a round's end in few taps.
        System.setProperty("server.batch", "2")
        val u = register()
        val a = main()
        // ViewModelProvider on the activity returns the same MainViewModel the screen uses, so
        // setEnergy changes what the screen counts.
        val vm = ViewModelProvider(a)[MainViewModel::class.java]
        a.option(a.waitQuestion(u)).tap()
        waitUntil { u.total == 1 && a.text(R.id.energy_text) == "能量：0" }
        a.waitQuestion(u)

        // 40004: the server has none left while the screen counts 2: the count is reset
        vm.setEnergy(2)
        // The screen thinks it has energy while the server has none; the server refuses, the count
        // returns to 0 and u.total stays 1.
        a.option(0).tap()
        waitUntil { a.text(R.id.energy_text) == "能量：0" }
        // Extra idle time lets any late answer reach the server before the total is checked.
        idle(1)
        assertEquals(1, u.total)

        // empty: a tap picks energy instead of answering
        a.option(0).tap()
        // With zero energy the tap picks up a point (0 to 1) and u.total does not move.
        waitUntil { a.text(R.id.energy_text) == "能量：1" }
        assertEquals(1, u.total)

        // the second answer ends the round of two: a new list, energy as the server counts it
        val old = u.questions.map { it.id }
        a.option(0).tap()
        waitUntil { u.questions.none { it.id in old } }
        a.waitQuestion(u)
        // After the round ends, the energy shown comes from the server, not from the screen's own
        // count.
        waitUntil { a.text(R.id.energy_text) == "能量：0" }
        assertEquals(2, u.total)

        // picking again within the interval is refused
        a.option(0).tap()
        // Only the toast's prefix is checked; the energy shown stays at 0.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("能量恢复中") == true }
        assertEquals("能量：0", a.text(R.id.energy_text))
    }

    @Test
    fun loadingRetriesUntilTheServerAnswers() {
        val u = register()
        val s = Backend.server
        // The port is kept so the server comes back where the app's requests go.
        val port = s.port
        s.stop()
        // finally restarts the server even if an assertion inside fails, so later tests still have
        // a backend.
        val a = try {
            main().also { a ->
                waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.toast_request_fail) }
                // While the server is down no question is shown, only the failure toast.
                assertEquals("", a.text(R.id.question_text))
            }
        } finally {
            s.start(port)
        }
        // Five fake seconds let the screen's retry run against the restarted server.
        idle(5)
        a.waitQuestion(u)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun noticeDialogShowsItsCoverCountsDownAndOpensItsPage() {
        // The server puts this text into the notice, into its cover image and into the notice
        // page.
        System.setProperty("server.notice", "今晚八点答题赛")
        register()
        val a = main()
        waitUntil { a.shownDialog<MainMessageDialog>() != null }
        val v = a.shownDialog<MainMessageDialog>()!!.requireView()
        // the cover, loaded from the server, holds the notice's text drawn in red on a light card
        val cover = v.requireViewById<ImageView>(R.id.iv_cover)
        // The cover loads from the server after the dialog appears, so the test waits for a
        // bitmap.
        waitUntil { cover.drawable is BitmapDrawable }
        val bitmap = (cover.drawable as BitmapDrawable).bitmap
        val px = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // More than 200 strongly red pixels (red above 120, green below 80) show that the red
        // notice text was drawn on the cover.
        assertTrue(px.count { Color.red(it) > 120 && Color.green(it) < 80 } > 200)
        val close = v.requireViewById<View>(R.id.btn_close)
        assertEquals(View.GONE, close.visibility)
        // After 16 fake seconds the countdown has run out: close is shown and the countdown view
        // is gone.
        idle(16)
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(View.GONE, v.requireViewById<View>(R.id.tv_countdown).visibility)
        // The action button starts WebViewActivity with the notice page's url in the "url" extra.
        v.requireViewById<View>(R.id.btn_action).tap()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        val url = next.getStringExtra("url")!!
        assertEquals("http://127.0.0.1:${Backend.server.port}/page/notice?id=0", url)
        // The page is fetched over HTTP from the same server, outside the app.
        assertTrue(URL(url).readText().contains("今晚八点答题赛"))
        close.tap()
        idle(1)
        assertNull(a.shownDialog<MainMessageDialog>())
    }

    @Test
    fun wrongAnswerDialogShowsAdsAndContinues() {
        val u = register()
        // Set after registration, so the ad config fetched below names this ad network.
        System.setProperty("server.adn", "taku")
        // the server's ad config is stored, then the app restarts as it asks and sets up that SDK
        runBlocking { Repository.fetchAdUnit(SplashAd, ScreenOpen.code) }
        // Drops the static config so initSdk() reads the stored config back, as a restarted app
        // would.
        newProcess()
        MApplication.application.initSdk()
        val a = main()
        val right = a.waitQuestion(u)
        // The impression count before the wrong answer, so only the dialog's own ads are counted
        // below.
        val seen = Backend.server.impressions.size
        a.option((right + 1) % 3).tap()
        waitUntil { a.shownDialog<IncorrectAnswerDialog>() != null }
        val d = a.shownDialog<IncorrectAnswerDialog>()!!
        val v = d.requireView()
        waitUntil {
            v.requireViewById<ViewGroup>(R.id.top_banner).childCount > 0 && v.requireViewById<ViewGroup>(R.id.bottom_native).childCount > 0
        }
        // At least two new impressions, one for each ad slot the dialog fills.
        waitUntil { Backend.server.impressions.size >= seen + 2 }
        val ok = v.requireViewById<TextView>(R.id.confirm_button)
        // The confirm button starts disabled and turns on only after five fake seconds.
        assertFalse(ok.isEnabled)
        idle(5)
        assertTrue(ok.isEnabled)
        assertEquals(a.getString(R.string.all_confirm), ok.text.toString())
        ok.tap()
        idle(1)
        assertNull(a.shownDialog<IncorrectAnswerDialog>())
    }

    @Test
    fun missionTypeChoiceHelpPageAndDailyTasks() {
        val u = register()
        val a = main()
        waitUntil { a.shownDialog<MissionTypeDialog>() != null }
        val v = a.shownDialog<MissionTypeDialog>()!!.requireView()
        val types = v.requireViewById<RecyclerView>(R.id.recycler)
        // The dialog's list shows exactly these two mission types, in this order.
        assertEquals(listOf("答题任务", "视频任务"), rows(types))
        // Picking the second row, followed by confirm, leaves the server's u.mission at 2.
        types.getChildAt(1).tap()

        v.requireViewById<View>(R.id.mission_tips).tap()
        // The tips tap starts an activity whose "link" extra holds the server's mission help page.
        val help = shadowOf(a).nextStartedActivity
        val link = "http://127.0.0.1:${Backend.server.port}/page/mission"
        assertEquals(link, help.getStringExtra("link"))
        // The activity is built from that same intent, to check that its WebView loads the link.
        val page = Robolectric.buildActivity(CurrencyWebViewActivity::class.java, help).setup().get()
        assertEquals(link, shadowOf(page.requireViewById<android.webkit.WebView>(R.id.privacy_webview)).lastLoadedUrl)

        v.requireViewById<View>(R.id.confirm).tap()
        waitUntil { a.shownDialog<MissionTypeDialog>() == null }
        assertEquals(2, u.mission)

        a.requireViewById<View>(R.id.mission).tap()
        waitUntil { a.shownDialog<MissionDialog>() != null }
        val list = a.shownDialog<MissionDialog>()!!.requireView().requireViewById<RecyclerView>(R.id.recycler)
        // The daily task list loads from the server after the dialog opens, so the test waits for
        // three items.
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("今日答对5题", "观看6个视频", "每日签到"), rows(list))
    }
}
