/*
 * Launches the app from its LAUNCHER activity and follows it screen by screen, printing each new
 * screen's windows and texts and saving a PNG per window. launch() loops: settle() idles until
 * describe() stops changing, then report() prints and draws the screen, a showing PrivacyDialog is
 * agreed to, and the next started activity is built in turn. The loop stops when no activity is
 * started or after ten steps. dir and shots are shared by every report() call, so screenshot names
 * keep their capture order.
 */
package com.sdgl.wdxy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.common.module.ui.dialog.PrivacyDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user does (its LAUNCHER activity, against the backend replacement) and reports each
 * screen it reaches: activity, shown dialogs, visible texts, and a screenshot in target/screens/.
 * Run: mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {
    /**
     * Created once per test instance, so report() can write into it without checking.
     */
    private val dir = File("target/screens").apply { mkdirs() }
    /**
     * Runs across the whole launch, so file names sort in capture order: the first window saved is
     * 01-<name>.png, the next 02-<name>.png.
     */
    private var shots = 0

    @Test
    fun launch() {
        // The value is thrown away; the property is read only so that its first access happens
        // before the app sends any request.
        Backend.server
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolves the activity the launcher would open for this package; the !! throws if the
        // manifest declares none.
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo.name
        var activity = start(main.setClassName(app, launcher))
        // Holds the last printed screen, so a step that leaves the screen unchanged prints and
        // saves nothing.
        var last = ""
        // Caps the walk at ten steps, so an app that keeps starting activities or dialogs cannot
        // loop forever.
        for (step in 1..10) {
            settle(activity)
            val screen = describe(activity)
            if (screen != last) report(activity, screen).also { last = screen }
            val privacy = dialogs(activity).filterIsInstance<PrivacyDialog>().firstOrNull()
            // After the agree tap the loop goes back to settle() without looking for a started
            // activity, so whatever the tap opens is handled on the next step.
            if (privacy != null) {
                println("USER STEP: agree to the privacy dialog (tap 同意)")
                privacy.requireView().findViewById<View>(R.id.agree_button).performClick()
                continue
            }
            // Takes the next queued start intent from the shadow, so each started activity is
            // followed only once.
            val next = shadowOf(activity).nextStartedActivity
            if (next == null) {
                println("USER STEP: the app now waits for the user on ${activity.javaClass.simpleName}")
                return
            }
            println("-> starts ${next.component?.className}")
            activity = start(next)
        }
    }

    /**
     * The intent must carry an explicit component, or the !! throws; setup() runs create, start
     * and resume before the instance is returned.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Activities that are not FragmentActivity give an empty list; dialogs that are built but not
     * showing are left out.
     */
    private fun dialogs(a: Activity) = (a as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        .filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    /**
     * The activity's own window always comes first, followed by one entry per showing dialog, each
     * labelled with its class's simple name.
     */
    private fun windows(a: Activity) = listOf(a.javaClass.simpleName to a.window.decorView) +
        dialogs(a).mapNotNull { d -> d.dialog?.window?.decorView?.let { d.javaClass.simpleName to it } }

    /** Texts of the TextViews that are shown, window by window. */
    private fun texts(v: View): List<String> = when {
        // A view that is not shown is skipped together with its whole subtree, so hidden screens
        // add no text.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        // An empty text falls back to the hint, and blank results are dropped.
        v is TextView -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    /**
     * Gives one line per window, such as "  [MainActivity] Login | Phone", so any text change
     * anywhere changes the string.
     */
    private fun describe(a: Activity) = windows(a).joinToString("\n") { (name, root) -> "  [$name] " + texts(root).joinToString(" | ") }

    /** Idles the main looper until the screen has not changed for a second (server replies come on other threads). */
    private fun settle(a: Activity) {
        var seen = ""
        var since = System.currentTimeMillis()
        runCatching { waitUntil(20_000) {
            // isFinishing is part of the snapshot, so an activity that starts finishing with no
            // visible change still counts as a change.
            val now = describe(a) + a.isFinishing
            if (now != seen) { seen = now; since = System.currentTimeMillis() }
            // Done once a full second passes with no change. runCatching swallows whatever
            // waitUntil throws, for example when 20_000 passes without a quiet second, so the walk
            // goes on.
            System.currentTimeMillis() - since > 1000
        } }
    }

    private fun report(a: Activity, screen: String) {
        println("SCREEN ${a.javaClass.name}" + dialogs(a).joinToString("") { " + " + it.javaClass.simpleName })
        println(screen)
        for ((name, root) in windows(a)) {
            // A window that was never laid out has width 0; laying it out at display size lets it
            // draw real content.
            if (root.width == 0) root.layout(0, 0, a.resources.displayMetrics.widthPixels, a.resources.displayMetrics.heightPixels)
            // maxOf(…, 1) keeps createBitmap from receiving a zero size.
            val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // shots is incremented before formatting, so numbering starts at 01.
            val file = File(dir, "%02d-%s.png".format(++shots, name))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot: $file")
        }
    }
}
