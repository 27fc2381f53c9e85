/*
 * Tests the reward flows of MainActivity against the backend: red packets, daily sign-in, the
 * lucky wheel, the reward-video cooldown and reward verification. Checks go through the server's
 * live Rec records and User fields. The Rewards object holds the shared steps. Register makes an
 * account and stores its login. adsOn has the server name an ad network, then starts that SDK.
 * claim takes a red packet from tap to accepted record. Reflective writes reset Repository's last
 * reward time and the tap throttle between steps, and clear undoes the properties and that state
 * after each test.
 */
package com.sdgl.wdxy

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.device.DeviceInfo
import app.repository.Repository
import app.util.ThrottledClickListener
import c.q.n.N
import com.common.module.logic.bean.GetRedPacketParams
import com.common.module.logic.bean.QuizIndex
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.RewardAd
import com.common.module.logic.bean.RewardVerifyRequestBean
import com.common.module.logic.bean.ScreenOpen
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.SplashAd
import com.common.module.logic.bean.WheelReward
import com.common.module.ui.activity.MainActivity
import com.common.module.ui.dialog.DailySignDialog
import com.common.module.ui.dialog.GetRedPacketDialog
import com.common.module.ui.dialog.LuckyWheelDialog
import com.common.module.ui.dialog.MoneyBagDialog
import com.common.module.ui.dialog.RewardAcceptDialog
import com.common.module.ui.dialog.RewardRedPacketDialog
import com.common.module.ui.vm.AdViewModel
import kotlinx.coroutines.runBlocking
import net.ellazo.ApiException
import net.ellazo.ApiService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import server.Rec
import server.User
import java.time.Duration

/** Shared by RewardsTest and AdsTest: accounts, the ad platform the server names, the claim of a red packet. */
internal object Rewards {
    /**
     * The server's live reward records keyed by id; tests read their verified, accepted,
     * rewardType and amounts fields as the server changes them.
     */
    fun recs() = serverState<Map<Int, Rec>>("recs")

    /** A new account through the app's register calls (captcha and SMS code read on the server). */
    fun register(): User {
        // "15" plus the last nine digits of nanoTime, zero-padded, giving an 11-digit phone number
        // per call.
        val phone = "15" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')
        // Touches Backend.server so it is initialised before the repository calls below.
        Backend.server
        runBlocking {
            val capt = Repository.getImgCode().getOrThrow()
            val code = serverState<Map<String, String>>("captchas")[capt.captKey]!!
            val key = Repository.getSmsCode(SmsCodeRequestBean(phone, capt.captKey, code)).getOrThrow().smsKey
            val sms = serverState<Map<String, Pair<String, String>>>("sms")[key]!!.second
            // stored as a login stores it (registerAccount would also wake the splash screens other tests left)
            Repository.saveUserInfo(ApiService.registerUser(RegisterRequestBean(phone, "pass1234", key, sms, null, null)))
        }
        // Returns the server's own User object, so a test can set its fields directly and see the
        // server's later changes; first throws if no user has the phone.
        return serverState<Map<Int, User>>("users").values.first { it.phone == phone }
    }

    /** What a process restart does to the ad config: it is read again from the preferences. */
    fun forgetAdConfig() = listOf("adPlatform", "adPlatformId", "adPlatformKey").forEach {
        DeviceInfo::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, "")
    }

    /** The server names [adn] in an ad unit, the app stores it and, restarted, sets up that SDK. */
    fun adsOn(adn: String, ready: Boolean = true) {
        // The first forget makes fetchAdUnit store the server's network afresh. The second drops
        // the in-memory copy, so the assert and initSdk use what the fetch stored.
        System.setProperty("server.adn", adn)
        forgetAdConfig()
        runBlocking { Repository.fetchAdUnit(SplashAd, ScreenOpen.code) }
        forgetAdConfig()
        assertEquals(adn, DeviceInfo.adPlatform)
        MApplication.application.initSdk()
        // ready = false lets a caller expect an SDK that does not come up.
        waitUntil { MApplication.application.isAdSdkReady() == ready }
    }

    /**
     * Reflective handle to Repository's private field for the last reward video's time, in epoch
     * seconds as rewardAdClosed writes it.
     */
    private val lastRewardAd = Repository::class.java.getDeclaredField("lastRewardAdTime").apply { isAccessible = true }

    /** The last reward video as closed [s] seconds ago. */
    fun rewardAdClosed(s: Long) = lastRewardAd.setLong(Repository, System.currentTimeMillis() / 1000 - s)

    /** Settings cleared; the process state a restart clears (ad config, last reward video) forgotten. */
    fun clear() {
        listOf("adn", "signGold", "noFill").forEach { System.clearProperty("server.$it") }
        forgetAdConfig()
        // Zero puts the last video at the epoch, so the next test's reward video is not held back.
        lastRewardAd.setLong(Repository, 0)
    }

    fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Like waitUntil, with the clock of the main looper running (the app's coroutine delays). */
    fun await(done: () -> Boolean) = waitUntil(20_000) { idle(100); done() }

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The throttle's last-tap time is static, so the field is written with a null receiver.
     */
    private val throttle = ThrottledClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }

    /** A tap after the user waited out the app's one-second tap throttle. */
    fun DialogFragment.click(id: Int): Boolean {
        // Resetting the time to zero makes the throttle see more than a second since the last tap,
        // so back-to-back test taps are not dropped.
        throttle.setLong(null, 0)
        return requireView().findViewById<View>(id).performClick()
    }
    fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Claims the red packet the dialog offers: reward video, the server's reward shown, accepted. Returns the record. */
    fun MainActivity.claim(d: GetRedPacketDialog): Rec {
        val before = recs().keys.toSet()
        // The tap plays a reward video, and the server's reward shows in RewardAcceptDialog.
        d.click(R.id.get_red_packet_receive)
        await { shownDialog<RewardAcceptDialog>() != null }
        // The snapshot taken before the tap separates the new record; the "_5_" filter keeps it to
        // the reward-video unit's record, and single fails if none or several match.
        val rec = recs().values.single { it.id !in before && "_5_" in it.unit }
        assertTrue(rec.verified)
        val accept = shownDialog<RewardAcceptDialog>()!!
        // amounts.first is the coin reward and second the red-packet reward, each shown as "+"
        // with two decimals, such as 12.5 → "+12.50".
        assertEquals("+%.2f".format(rec.amounts!!.first), accept.text(R.id.coin_content))
        assertEquals("+%.2f".format(rec.amounts!!.second), accept.text(R.id.red_packet_content))
        accept.click(R.id.confirm_button)
        // Confirming must both mark the record accepted on the server and close the dialog.
        await { rec.accepted && shownDialog<RewardAcceptDialog>() == null }
        return rec
    }
}

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    @After
    fun clear() = Rewards.clear()

    @Test
    fun onlineAndBigRedPacketsEndInAcceptedRewards() = with(Rewards) {
        val u = register()
        // onlineAt = 0 and bigCount = 20 make both the online and the big red packet due on the
        // server.
        u.onlineAt = 0
        u.bigCount = 20
        adsOn("gromore")
        val a = main()
        // both ready on the server: both offered at the start
        await { a.shownDialog<MoneyBagDialog>() != null && a.shownDialog<RewardRedPacketDialog>() != null }
        a.shownDialog<MoneyBagDialog>()!!.click(R.id.money_bag_receive)
        await { a.shownDialog<GetRedPacketDialog>() != null }
        val online = a.claim(a.shownDialog()!!)
        // The online packet records reward type 3 and restarts its timer, so onlineAt is set
        // again.
        assertEquals(3, online.rewardType)
        assertTrue(u.onlineAt > 0)

        a.shownDialog<RewardRedPacketDialog>()!!.click(R.id.get_red_packet_receive)
        await { a.shownDialog<GetRedPacketDialog>() != null }
        val big = a.claim(a.shownDialog()!!)
        assertEquals(4, big.rewardType)
        // The big packet records type 4 and uses up the count, leaving 0.
        assertEquals(0, u.bigCount)
        // Gold is the sum of the two coin rewards, compared within 1e-9.
        assertEquals(online.amounts!!.first + big.amounts!!.first, u.gold, 1e-9)
        await { a.text(R.id.gold_text) == "金币：%.2f".format(u.gold) }
        assertEquals("红包：%.2f".format(u.red), a.text(R.id.red_packet_text))

        // the lucky wheel turns to its prize
        a.findViewById<View>(R.id.lucky_wheel).performClick()
        await { a.shownDialog<LuckyWheelDialog>() != null }
        a.shownDialog<LuckyWheelDialog>()!!.click(R.id.lucky_wheel_start)
        idle(3500)
        // After 3.5 s of looper time the wheel's toast ends in a single prize digit from 1 to 7.
        assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("${"\u606d\u559c\u83b7\u5f97"}[1-7]")))
    }

    @Test
    fun dailySignWatchesVideoAndSignsOnServer() = with(Rewards) {
        // Sign-in grants 120 gold, so the exact balance shows the server's value was used.
        System.setProperty("server.signGold", "120")
        val u = register()
        adsOn("gdt_union")
        // 31 s since the last video is past the cooldown, so the sign-in may play one.
        rewardAdClosed(31)
        val a = main()
        a.findViewById<View>(R.id.daily_sign).performClick()
        await { a.shownDialog<DailySignDialog>() != null }
        a.shownDialog<DailySignDialog>()!!.click(R.id.daily_sign_receive)
        // The sign-in counts exactly one video on the server before the accept dialog is checked.
        await { a.shownDialog<RewardAcceptDialog>() != null && u.videos == 1 }
        assertTrue(u.signed)
        assertEquals(120.0, u.gold, 0.0)
        val accept = a.shownDialog<RewardAcceptDialog>()!!
        assertEquals("签到成功", accept.text(R.id.coin_content))
        accept.click(R.id.confirm_button)
        await { a.shownDialog<RewardAcceptDialog>() == null }
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rewardAdsWaitThirtySecondsAfterTheLastOne() = with(Rewards) {
        register()
        adsOn("taku")
        val a = main()
        a.findViewById<View>(R.id.daily_sign).performClick()
        await { a.shownDialog<DailySignDialog>() != null }
        val d = a.shownDialog<DailySignDialog>()!!
        val units = recs().size
        // At 0 and 29 s the load is refused and a toast gives the seconds left. At 31 s it is
        // allowed.
        for ((ago, allowed) in listOf(0L to false, 29L to false, 31L to true)) {
            rewardAdClosed(ago)
            assertEquals(allowed, Repository.getAdLoadState(true).canLoadAd)
            d.click(R.id.daily_sign_receive)
            // Either value is accepted so rounding can fall either way: at 29 s ago the toast may
            // read 1 or 0 seconds.
            if (!allowed) assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("请(${30 - ago}|${29 - ago})秒后再试")))
        }
        await { a.shownDialog<RewardAcceptDialog>() != null }
        // Only the allowed tap reached the server, adding exactly one record.
        assertEquals(units + 1, recs().size)
    }

    @Test
    fun serverAcceptsOnlyTheSignedRewardVerification() = with(Rewards) {
        val u = register()
        adsOn("gromore")
        val a = main()
        val vm = ViewModelProvider(a)[AdViewModel::class.java]
        vm.loadAdUnit(RewardAd, QuizIndex, WheelReward)
        // Loading the unit makes the server create a record, whose id comes back in the result.
        await { vm.getRewardAdUnitResult().value != null }
        val unit = vm.getRewardAdUnitResult().value!!
        val rec = recs()[unit.recordId]!!

        // refused: signed over another amount than the one sent
        val bad = RewardVerifyRequestBean(rec.id, "t1", "15", N.s("16", "gdt", "t1", rec.id), 0, "gdt", 5, null, null)
        val refused = runCatching { runBlocking { ApiService.verifyReward(bad.encode(bad)) } }
        // The server answers with its signature error, and the record stays unverified.
        assertEquals("签名错误", (refused.exceptionOrNull() as ApiException.UnknownApiException).getErrorMessage())
        assertFalse(rec.verified)

        // accepted: the app's own verification, signed by N.s
        vm.submitRewardVerify(unit.adUnitId, "15", "gdt", "t1", rec.id, null, null)
        vm.verifyReward()
        await { vm.getEncryptDataResult().value != null }
        assertTrue(rec.verified)
        assertEquals(5, rec.rewardType)
        assertEquals(1, u.videos)
    }

    @Test
    fun countdownDialogsUnlockTheClaimWhenTheCountdownEnds() = with(Rewards) {
        register()
        var claimed = 0
        // Each dialog gets 3 for its countdown; the first two also take a click listener that
        // counts claims.
        val dialogs = listOf<Pair<DialogFragment, Int>>(
            MoneyBagDialog.newInstance(3).apply { clickListener = View.OnClickListener { claimed++ } } to R.id.money_bag_receive,
            RewardRedPacketDialog.newInstance(3).apply { listener = View.OnClickListener { claimed++ } } to R.id.get_red_packet_receive,
            GetRedPacketDialog.newInstance(GetRedPacketParams(3)) to R.id.get_red_packet_receive,
        )
        for ((d, receive) in dialogs) {
            val a = main()
            a.showFragment(d)
            // After 1 s the countdown is still shown.
            idle(1000)
            assertEquals(View.VISIBLE, d.requireView().findViewById<View>(R.id.countdown_text).visibility)
            d.click(receive)
            // A tap during the countdown only toasts the tip, and the dialog stays open.
            assertEquals(a.getString(R.string.receive_reward_tips), ShadowToast.getTextOfLatestToast())
            assertTrue(d.dialog!!.isShowing)
            // Clearing the toast lets the later check prove that the second tap raised none.
            ShadowToast.reset()
            // 1000 + 2100 ms is 3.1 s, past the countdown, so its text is gone.
            idle(2100)
            assertEquals(View.GONE, d.requireView().findViewById<View>(R.id.countdown_text).visibility)
            val rewardUnits = { recs().values.count { "_5_" in it.unit } }
            val units = rewardUnits()
            d.click(receive)
            idle(100)
            assertEquals(null, ShadowToast.getTextOfLatestToast())
            // GetRedPacketDialog answers the tap by starting a reward video, which adds one
            // record; the other two dialogs close instead.
            if (d is GetRedPacketDialog) await { rewardUnits() == units + 1 } else assertFalse(d.isAdded)
        }
        // Only MoneyBagDialog and RewardRedPacketDialog call a listener, once each, which gives 2.
        assertEquals(2, claimed)
    }
}
