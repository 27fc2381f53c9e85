/*
 * Counts started activities through lifecycle callbacks to tell foreground from background. While
 * in the foreground, it increments runningTime once per second with a main-looper message that
 * reschedules itself. A resume while at least one activity is started begins the ticks, and the
 * stop that brings the count to zero cancels them. Destroying an activity while in the background
 * resets the counter. None of this runs unless the object is registered as the application's
 * activity lifecycle callbacks.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.atomic.AtomicInteger

object ForegroundTracker : Application.ActivityLifecycleCallbacks {
    /**
     * 计算时间  handle实现
     */
    private const val MSG_RUNTIME_TIMING_LOOPER = 200
    private val startedActivities =  AtomicInteger(0)
    private var inBackground = true

    //运行时间 单位：s
    var runningTime = 0
        private set

    fun scheduleTick() {
        //延迟1s发送
        handler.sendEmptyMessageDelayed(MSG_RUNTIME_TIMING_LOOPER, 1000L)
    }

    /**
     * Each handled tick posts the next one, so the chain continues only while inBackground is
     * false. A tick that finds the app in the background is dropped, and the chain ends.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_RUNTIME_TIMING_LOOPER) {
            if (inBackground) { //后台
                //ignore
            } else { //前台
                runningTime++
                DebugLog.debug("ActivityLifecycle", "当前运行时间=$runningTime")
                //定时
                scheduleTick()
            }
        }
        true
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities.incrementAndGet()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The reset happens only when no activity is started and the app is already marked
        // background, for example when the last activity is destroyed after it stopped.
        if (startedActivities.get() <= 0) {
            if (inBackground) {
                //清零
                runningTime = 0
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        val count = startedActivities.decrementAndGet()
        if (count <= 0) {
            if (!inBackground) {
                inBackground = true
                // Removing the pending message stops counting at once rather than on the next
                // tick.
                handler.removeMessages(MSG_RUNTIME_TIMING_LOOPER)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        val count = startedActivities.get()
        // A resume counts only after onActivityStarted has raised the count. The inBackground
        // guard keeps a second resume from starting a parallel tick chain.
        if (count >= 1) {
            if (inBackground) { //开始活动
                inBackground = false
                scheduleTick()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }
}
