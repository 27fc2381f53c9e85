/*
 * Robolectric tests of the ad flows on the home and splash screens. Each test picks the ad
 * platform through Rewards.adsOn (taku, gromore, gdt_union or an unknown name) and checks results
 * against the backend's impression and error-report records. They cover reward videos paying the
 * server's reward, banner, native and interstitial ads inside the red-packet dialogs, the splash
 * ad before Main, and errors routed to callbacks and the server. They also cover the toast shown
 * when no SDK is ready, repeated GDT loads and unfilled units. Rewards helpers register users,
 * open Main and claim rewards, and Rewards.clear runs after every test.
 */
package com.sdgl.wdxy

import ad.BannerAdManager
import ad.RewardVideoManager
import ad.SplashAdManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import callback.AdLoadCallback
import callback.AdShowCallback
import callback.RewardCallback
import callback.RewardInfo
import com.common.module.logic.bean.ADV5
import com.common.module.logic.bean.AnswerCorrect
import com.common.module.logic.bean.BannerAd
import com.common.module.logic.bean.DailySignReward
import com.common.module.logic.bean.InterstitialFullAd
import com.common.module.logic.bean.NativeAd
import com.common.module.logic.bean.NoneReward
import com.common.module.logic.bean.QuizIndex
import com.common.module.logic.bean.RewardAd
import com.common.module.ui.activity.MainActivity
import com.common.module.ui.activity.SplashActivity
import com.common.module.ui.dialog.DailySignDialog
import com.common.module.ui.dialog.GetRedPacketDialog
import com.common.module.ui.dialog.PrivacyDialog
import com.common.module.ui.dialog.RewardAcceptDialog
import com.common.module.ui.dialog.WaitingDialog
import com.common.module.ui.vm.AdViewModel
import com.sdgl.wdxy.Rewards.await
import com.sdgl.wdxy.Rewards.claim
import com.sdgl.wdxy.Rewards.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @After
    fun clear() = Rewards.clear()

    /** Impression reports the server holds from [u]. */
    private fun impressions(u: server.User) = synchronized(Backend.server) { Backend.server.impressions.count { it.startsWith("${u.id}: ") } }

    /** A user with a pass red packet waiting, on the home screen with its GetRedPacketDialog open. */
    private fun redPacketOn(adn: String, ready: Boolean = true): Pair<MainActivity, server.User> {
        val u = Rewards.register()
        // One pending pass reward makes the home screen open GetRedPacketDialog, which is awaited
        // below.
        u.passPending = 1
        // ready is forwarded to Rewards.adsOn; the unknown-platform test passes false.
        Rewards.adsOn(adn, ready)
        val a = Rewards.main()
        await { a.shownDialog<GetRedPacketDialog>() != null }
        return a to u
    }

    @Test
    fun rewardVideoEndsInTheServersRewardOnEachPlatform() {
        // Each round calls redPacketOn, so every platform gets its own user and Main screen.
        for (adn in listOf("taku", "gromore", "gdt_union")) {
            val (a, u) = redPacketOn(adn)
            val rec = a.claim(a.shownDialog()!!)
            // The claimed unit id starts with the platform name followed by _5_.
            assertTrue(rec.unit, rec.unit.startsWith("${adn}_5_"))
            assertEquals(1, rec.rewardType)
            // The pending pass moves to today's count: passToday becomes 1 and passPending 0.
            assertEquals(listOf(1, 0), listOf(u.passToday, u.passPending))
            // The user's gold equals the first amount in the claim record, within 1e-9.
            assertEquals(rec.amounts!!.first, u.gold, 1e-9)
            // only AnyThink hands an ad info to report
            assertEquals(adn == "taku", impressions(u) > 0)
        }
    }

    @Test
    fun bannerNativeAndInterstitialShowInTheRedPacketDialogs() {
        val (a, u) = redPacketOn("taku")
        // each dialog asks for its banner and native ads itself
        val g = a.shownDialog<GetRedPacketDialog>()!!
        // Two impressions here, from this dialog's banner and native ad.
        await { listOf(R.id.top_banner, R.id.bottom_native).all { g.requireView().findViewById<ViewGroup>(it).childCount > 0 } && impressions(u) == 2 }
        g.click(R.id.get_red_packet_receive)
        await { a.shownDialog<RewardAcceptDialog>() != null && impressions(u) >= 3 }
        val d = a.shownDialog<RewardAcceptDialog>()!!
        // The count climbs from 2 to 5 once RewardAcceptDialog's own two ads show, and to 6 after
        // the interstitial.
        await {
            listOf(R.id.top_banner, R.id.bottom_native).all { d.requireView().findViewById<ViewGroup>(it).childCount > 0 } && impressions(u) == 5
        }
        // the interstitial, once closed, claims the dialog's reward
        ViewModelProvider(d)[AdViewModel::class.java].loadAdUnit(InterstitialFullAd, AnswerCorrect, NoneReward)
        // The dialog closing together with the sixth impression marks the interstitial's close.
        await { a.shownDialog<RewardAcceptDialog>() == null && impressions(u) == 6 }
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        // Gold above zero shows the reward reached the server.
        assertTrue(u.gold > 0)
    }

    @Test
    fun splashAdShowsThenMainOpens() {
        val u = Rewards.register()
        Rewards.adsOn("taku")
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val s = c.get()
        // first run: the privacy terms are agreed to
        await { s.shownDialog<PrivacyDialog>() != null }
        // The first run shows PrivacyDialog, and agreeing lets the splash ad go ahead.
        s.shownDialog<PrivacyDialog>()!!.click(R.id.agree_button)
        // The single impression is the splash ad, and the splash screen finishes before Main is
        // checked.
        await { s.isFinishing && impressions(u) == 1 }
        assertEquals(MainActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        // Drives the splash activity through the rest of its lifecycle.
        c.pause().stop().destroy()
    }

    @Test
    fun adErrorsReachTheirCallerAndTheServer() {
        val u = Rewards.register()
        val a = Rewards.main()
        val errors = mutableListOf<String?>()
        val show = object : AdShowCallback {
            override fun onShow(adInfo: String?) {}
            override fun onClose(isEnd: Boolean) {}
            override fun onError(errCode: String?, errMsg: String?) { errors += errCode }
        }
        // CSJ banner: a failed load reaches the caller
        Rewards.adsOn("gromore")
        // Loads with an empty unit id at 350 by 50; the gromore load fails and code 40006 reaches
        // onError.
        BannerAdManager().loadBanner(a, FrameLayout(a), "", 350f, 50f, show)
        await { errors == listOf("40006") }

        // GDT reward video: an error during play reaches the show callback
        Rewards.adsOn("gdt_union")
        var closed: Boolean? = null
        val play = object : RewardCallback {
            override fun onShow(adInfo: String?) {}
            override fun onRewardArrived(info: RewardInfo) {}
            override fun onClose(rewarded: Boolean) { closed = rewarded }
            override fun onError(errCode: String?, errMsg: String?) { errors += errCode }
        }
        val vm = ViewModelProvider(a)[AdViewModel::class.java]
        // Asks the server for a reward unit, whose id then appears in getRewardAdUnitResult.
        vm.loadAdUnit(RewardAd, QuizIndex, DailySignReward)
        await { vm.getRewardAdUnitResult().value != null }
        val unit = vm.getRewardAdUnitResult().value!!.adUnitId
        val load = object : AdLoadCallback {
            // Showing starts only after a successful load; a load error is reported to the server
            // as ADV5 with the unit id.
            override fun success() = RewardVideoManager.showRewardVideo(a, play)
            override fun onError(errCode: String, errMsg: String) = vm.report(ADV5, errCode, errMsg, unit)
        }
        RewardVideoManager.loadRewardVideo(a, unit, "", load)
        // closed == true means the first play ended rewarded.
        await { closed == true }
        // A second show without a new load; its error code 5002 follows the earlier 40006 in
        // errors.
        RewardVideoManager.showRewardVideo(a, play)
        await { errors == listOf("40006", "5002") }
        // The server counts no video for this user.
        assertEquals(0, u.videos)
    }

    @Test
    fun unknownPlatformEndsEachRewardTapInAToastWithNoLoadingLeft() {
        val (a, _) = redPacketOn("nowhere", ready = false)
        val noSdk = a.getString(R.string.toast_ad_sdk_init_fail)
        // The receive tap with no ready SDK ends in toast_ad_sdk_init_fail and leaves no
        // WaitingDialog.
        a.shownDialog<GetRedPacketDialog>()!!.click(R.id.get_red_packet_receive)
        await { ShadowToast.getTextOfLatestToast() == noSdk }
        assertNull(a.shownDialog<WaitingDialog>())
        // Clears the toast so the second check sees a new one.
        ShadowToast.reset()
        Thread.sleep(2100) // the app drops the same toast within 2 s
        a.findViewById<View>(R.id.daily_sign).performClick()
        await { a.shownDialog<DailySignDialog>() != null }
        // The daily-sign reward takes the same path and must end the same way.
        a.shownDialog<DailySignDialog>()!!.click(R.id.daily_sign_receive)
        await { ShadowToast.getTextOfLatestToast() == noSdk }
        assertNull(a.shownDialog<WaitingDialog>())
        // a loading ended before its dialog was added leaves none either
        a.showWaitingDialog()
        a.dismissWaitingDialog()
        await { a.supportFragmentManager.fragments.none { it is WaitingDialog } }
    }

    @Test
    fun gdtAdsLoadedAgainAnswerTheLatestLoad() {
        Rewards.register()
        val a = Rewards.main()
        Rewards.adsOn("gdt_union")
        // loaded records which callbacks fired, in order.
        var loaded = ""
        fun load(name: String) = object : AdLoadCallback {
            override fun success() { loaded += name }
            override fun onError(errCode: String, errMsg: String) {}
        }
        val splash = SplashAdManager()
        splash.loadSplashAd(a, "splash", load("a"))
        await { loaded == "a" }
        // A second load on the same manager must answer the new callback b, making loaded "ab",
        // whereas a reused callback would give "aa".
        splash.loadSplashAd(a, "splash", load("b"))
        await { loaded == "ab" }
        // RewardVideoManager is called statically, and the same rule is checked with c and then d.
        RewardVideoManager.loadRewardVideo(a, "reward", "", load("c"))
        await { loaded == "abc" }
        RewardVideoManager.loadRewardVideo(a, "reward", "", load("d"))
        await { loaded == "abcd" }
    }

    @Test
    fun unfilledRewardUnitIsToastedAndReportedToTheServer() {
        // With server.noFill set to 1, the reward tap shows toast_load_ad_fail, and an ADV5 report
        // with code 2 and a placement-id message reaches the server.
        System.setProperty("server.noFill", "1")
        val (a, _) = redPacketOn("taku")
        a.shownDialog<GetRedPacketDialog>()!!.click(R.id.get_red_packet_receive)
        await { ShadowToast.getTextOfLatestToast() == a.getString(R.string.toast_load_ad_fail) }
        await { Backend.server.reports.any { it.errType == "ADV5" && it.errCode == "2" && "placement id is empty" in it.errMsg } }
    }
}
