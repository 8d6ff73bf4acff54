package com.zenbeno.learnbai.host

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.filedownloader.services.FileDownloadService
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.bean.UserBean
import com.zenbeno.learnbai.net.RetrofitUtil
import com.zenbeno.learnbai.util.UserUtil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import stubserver.BackendServer
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Robolectric's part of the host: starts activities the app starts, hands results back, finds views by their
 * id name in every window (dialogs and popups too), and lets the app's background calls come back to the main
 * thread. Used by the tests and by the terminal console (AppConsole).
 */
class AppHost(val server: BackendServer = BackendServer.start(0)) : Closeable {
    val app = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // The app's own setting points it at the backend replacement; the service built for an earlier
        // test's server is dropped, as a new process would.
        SPUtils.put("apiKey", server.baseUrl())
        // Cleared so that no service built for an earlier test's port is reused; each AppHost's
        // server takes a free port of its own.
        RetrofitUtil::class.java.getDeclaredField("mApiService").apply { isAccessible = true }.set(RetrofitUtil, null)
        // Android binds the app's services when asked; Robolectric is handed the binder of FileDownloader's service.
        val service = FileDownloadService.SeparateProcessService::class.java
        val intent = Intent(app, service)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service),
            Robolectric.buildService(service, intent).create().get().onBind(intent))
    }

    /** Destroys what is still open, so nothing of this test runs into the next, and stops the server. */
    override fun close() {
        // Reverse order closes the top activity first; a stopped one is only destroyed, a running
        // one is paused and stopped before that.
        for (c in controllers.reversed()) try {
            if (c in stopped) c.destroy() else c.pause().stop().destroy()
        } catch (e: RuntimeException) {
            // an activity that fails while closing does not keep the others open
        }
        // Cleared so that a second close only stops the server again.
        controllers.clear()
        server.stop()
    }

    /** Logs [phone] in on the server and stores the user as LoginActivity does. */
    fun storeLogin(phone: String, password: String = "123456") {
        val body = FormBody.Builder().add("phone", phone).add("password", password).build()
        // Logs in over HTTP without any screen, so the test starts already logged in.
        val reply = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "learn/app/user/login").post(body).build()).execute()
        // body() is non-null on a response from execute(); the reply is read as a UserBean.
        UserUtil.setCurrentUser(Gson().fromJson(reply.body()!!.string(), UserBean::class.java))
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        // setup() takes the activity through create, start and resume before it is tracked.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        // 200 ms lets the first replies from the backend land.
        settle(200)
        return controller.get()
    }

    /** The activity on top that has not finished. */
    fun current(): Activity = controllers.last { !it.get().isFinishing }.get()

    /** When set (the console), the app's clock follows real time while settling; tests move it themselves. */
    var clockFollowsTime = false

    /** Runs the main looper, starts what was started and drops what finished, for about [ms] milliseconds. */
    fun settle(ms: Long = 600) {
        // Even ms = 0 makes one pass, and the step() after the loop catches what the last pass
        // started.
        val end = System.currentTimeMillis() + ms
        do {
            step()
            // A real sleep lets the app's background threads post their results back before the
            // next step.
            Thread.sleep(15)
            if (clockFollowsTime) {
                // Each pass moves the looper clock 15 ms to match the sleep, and scrollers advance
                // as a drawn frame would move them.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15))
                roots().forEach { scrollOn(it) }
            }
        } while (System.currentTimeMillis() < end)
        step()
    }

    /** What drawing a frame does to the views: their scrollers move on (Robolectric draws nothing by itself). */
    private fun scrollOn(view: View) {
        view.computeScroll()
        if (view is ViewGroup) for (i in 0 until view.childCount) scrollOn(view.getChildAt(i))
    }

    /** Settles until [condition] holds, failing after [ms] milliseconds. */
    fun waitFor(ms: Long = 8000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            // Steps before every check, so the condition sees what has been posted; the failure
            // message shows the screen.
            step()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; screen:\n" + dump())
            Thread.sleep(20)
        }
    }

    fun waitForActivity(cls: Class<out Activity>, ms: Long = 8000): Activity {
        // Any open activity of the class counts, not only the top; the one returned is the top.
        waitFor(ms, cls.simpleName) { controllers.any { cls.isInstance(it.get()) && !it.get().isFinishing } }
        return current()
    }

    private fun step() {
        // Idling first lets pending clicks start their activities before the queue is drained.
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            // Ends when no activity is open or no start is pending.
            val any = controllers.firstOrNull()?.get() ?: break
            val next = shadowOf(any).nextStartedActivityForResult ?: break
            // A start without a component is dropped; it has already been taken off the queue.
            val component = next.intent.component ?: continue
            // The caller is taken before CLEAR_TASK finishes everything, so a result still has
            // somewhere to go.
            val caller = controllers.lastOrNull { !it.get().isFinishing }?.get()
            if (next.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) controllers.forEach { it.get().finish() }
            val cls = Class.forName(component.className).asSubclass(Activity::class.java)
            // The activity under the new one is paused and stopped once; [stopped] keeps it from
            // being stopped again here or in close().
            controllers.lastOrNull { !it.get().isFinishing }?.let { if (it !in stopped) { it.pause().stop(); stopped.add(it) } }
            val controller = Robolectric.buildActivity(cls, next.intent).setup()
            // requestCode is -1 for a plain startActivity, so only starts for a result get a
            // result target.
            if (next.requestCode >= 0 && caller != null) resultTargets[controller] = Pair(caller, next.intent)
            controllers.add(controller)
        }
        // Iterates a copy, since finished controllers are removed inside.
        for (c in controllers.toList()) {
            val activity = c.get()
            if (activity.isFinishing) {
                controllers.remove(c)
                // The finished activity's result code and data go to the activity that started it
                // for a result.
                resultTargets.remove(c)?.let { (caller, started) ->
                    val shadow = shadowOf(activity)
                    shadowOf(caller).receiveResult(started, shadow.resultCode, shadow.resultIntent)
                }
                // A stopped activity only needs destroy; a running one is paused and stopped
                // first.
                if (c in stopped) c.destroy() else c.pause().stop().destroy()
                stopped.remove(c)
            }
        }
        // The new top, if stopped, comes back through restart and resume, as on returning to a
        // screen.
        controllers.lastOrNull()?.let { if (it in stopped) { stopped.remove(it); it.restart().resume() } }
        // Runs what the lifecycle calls above posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each controller started for a result, mapped to its caller and the intent it was started
     * with.
     */
    private val resultTargets = mutableMapOf<ActivityController<out Activity>, Pair<Activity, Intent>>()
    /**
     * Controllers already paused and stopped, never stopped twice.
     */
    private val stopped = mutableSetOf<ActivityController<out Activity>>()

    /** Every shown view of every window, topmost window first. */
    fun roots(): List<View> {
        // Only the top activity's windows count; with no activity open there are none.
        val top = controllers.lastOrNull()?.get() ?: return emptyList()
        val decor = top.window.decorView
        // Dialog and popup windows carry a context wrapping the activity, which activityOf
        // unwraps.
        val windows = WindowManagerGlobal.getInstance().windowViews.filter { it !== decor && it.isShown && activityOf(it.context) === top }
        // reversed puts the most recently added window first; the activity's decor comes last,
        // under them all.
        return windows.reversed() + listOf(decor).filter { it.isShown }
    }

    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    fun find(idName: String): View? {
        // getIdentifier gives 0 for a name that is no id of the app, and then no view is searched.
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        if (id == 0) return null
        for (root in roots()) {
            val v = findShown(root, id)
            if (v != null) return v
        }
        return null
    }

    private fun findShown(view: View, id: Int): View? {
        // A hidden match is passed over and the search goes on, so a later shown view with the
        // same id is still found.
        if (view.id == id && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findShown(view.getChildAt(i), id)?.let { return it }
        return null
    }

    fun view(idName: String): View = find(idName) ?: throw AssertionError("no shown view '$idName'; screen:\n" + dump())

    /** Taps [idName] as a person would, a moment after the last tap (the app refuses a second start within 500 ms). */
    fun tap(idName: String) {
        val v = view(idName)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        v.performClick()
        settle()
    }

    /**
     * Sets the whole text at once; the field's text watchers still run, then 100 ms of settling
     * lets them act.
     */
    fun type(idName: String, text: String) {
        (view(idName) as TextView).setText(text)
        settle(100)
    }

    fun text(idName: String): String = (view(idName) as TextView).text.toString()

    fun back() {
        // Goes to the top open activity, not to a dialog; backKey() tries the windows first.
        current().onBackPressed()
        settle()
    }

    /** The current activity and the id names and texts of its shown views, one line each. */
    fun dump(): String {
        val sb = StringBuilder("activity: ").append(controllers.lastOrNull()?.get()?.javaClass?.name).append('\n')
        for (root in roots()) walk(root, 1) { view, depth ->
            sb.append("  ".repeat(depth)).append(view.javaClass.simpleName)
            idName(view)?.let { sb.append(" #").append(it) }
            shownText(view)?.let { sb.append(" \"").append(it).append('"') }
            hint(view)?.let { sb.append(" hint \"").append(it).append('"') }
            sb.append('\n')
        }
        return sb.toString()
    }

    /** The views that [dump] prints, in its order. */
    fun printed(): List<View> = mutableListOf<View>().also { list -> roots().forEach { root -> walk(root, 1) { view, _ -> list.add(view) } } }

    /**
     * Views without an id are skipped; an id with no resource entry, such as a generated one,
     * gives null.
     */
    fun idName(view: View): String? = if (view.id > 0) try { app.resources.getResourceEntryName(view.id) } catch (e: Exception) { null } else null

    /** A text view's text, else what the view tells accessibility services (a wheel's item). */
    fun shownText(view: View): String? = ((view as? TextView)?.text ?: view.contentDescription)?.toString()?.takeIf { it.isNotEmpty() }?.replace('\n', ' ')

    /** The hint of an empty field. */
    fun hint(view: View): String? = (view as? EditText)?.takeIf { it.text.isEmpty() }?.hint?.toString()?.takeIf { it.isNotEmpty() }

    /** Visits the shown views with an id name, a text or a hint, depth first; of a pager's pages, only the one in sight. */
    private fun walk(view: View, depth: Int, visit: (View, Int) -> Unit) {
        val parent = view.parent
        // Example: a pager 1080 px wide scrolled to 1080 keeps the page at left 1080 (offset 0)
        // and skips the page at left 0 (offset -1080). maxOf(width, 1) keeps only the page at
        // offset 0 of an unmeasured pager.
        if (!view.isShown || parent is ViewPager && view.left - parent.scrollX !in 0 until maxOf(parent.width, 1)) return
        // Views with nothing to print are not visited, but their children are, one level deeper.
        if (idName(view) != null || shownText(view) != null || hint(view) != null) visit(view, depth)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1, visit)
    }

    /** Saves the topmost windows, drawn over each other, as a PNG (Robolectric's native graphics mode). */
    fun screenshot(file: File) {
        val base = current().window.decorView
        // createBitmap rejects a zero size, so an unmeasured window gives a 1×1 image.
        val w = maxOf(base.width, 1)
        val h = maxOf(base.height, 1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bottom window is drawn first, so dialogs land on top of the activity.
        for (root in roots().reversed()) root.draw(canvas)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The text of the latest toast. */
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** The server's rows of [table] matching [where]. */
fun AppHost.rows(table: String, where: (JsonObject) -> Boolean = { true }): List<JsonObject> =
    JsonParser.parseString(server.rows(table)).asJsonArray.map { it.asJsonObject }.filter(where)
