package com.zenbeno.learnbai.host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenbeno.learnbai.com.view.login.SplashActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer
import stubserver.ClassroomServer
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration

/**
 * The README's start command: starts the backend and classroom replacements on loopback, then the app from its launcher under
 * Robolectric, and reads commands from the terminal (see [HELP]); the host does what a finger, the back key, the system's
 * permission prompt and the phone's storage do.
 * Not a test (surefire does not pick it up); run through JUnitCore by `mvn -B test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppConsole {
    private val HELP = "commands: tap X [N] | swipe X [N] DX DY | type X [N] TEXT | back | allow | deny | put FILE [FOLDER] | " +
        "wait MS | show | shot FILE.png | quit   (X: an id name, else a shown text; for type, else a hint; N: the Nth match)"
    /**
     * shownToasts only grows, so the toasts after this index are the new ones.
     */
    private var toastsPrinted = 0
    /**
     * lastRequestedPermission stays set after an answer; [asked] and [answered] keep one request
     * from being printed or answered twice.
     */
    private var asked: Pair<Activity, ShadowActivity.PermissionsRequest>? = null
    private var answered: ShadowActivity.PermissionsRequest? = null

    companion object {
        private val log = File("target/console.log")

        /** Library stack traces (from the app's start on) go to a log file, not between the screens. */
        @BeforeClass @JvmStatic
        fun logErrors() {
            // Autoflush is on, so the log holds every line written so far even if the console is
            // killed.
            log.parentFile.mkdirs()
            System.setErr(PrintStream(FileOutputStream(log), true))
        }
    }

    @Test
    fun run() {
        // The phone: mounted storage holding the shared folders, and media that play for ten minutes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The public folders are placed under the mounted external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        // Port 0 binds any free port; the real address is read back through baseUrl().
        val host = AppHost(BackendServer.start(0))
        // Here nobody moves the clock by hand, so timers, animations and scrollers have to run as
        // real time passes.
        host.clockFollowsTime = true
        val classroom = ClassroomServer.start(0)
        // Must be set before the app starts below.
        System.setProperty(ClassroomServer.SETTING, classroom.baseUrl())
        println("backend replacement at ${host.server.baseUrl()} (SMS codes print here), classroom at ${classroom.baseUrl()}; log: $log")
        host.start(SplashActivity::class.java)
        host.settle(2500)
        println(host.dump())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            // End of input (null) ends the loop as quit does.
            val line = input.readLine()?.trim() ?: break
            // Example: "tap 登录 1" gives command "tap" and rest "登录 1"; a one-word line has an
            // empty rest.
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            // A failing command prints its message and the loop goes on; the screen is still
            // reported after it.
            try {
                when (command) {
                    "tap" -> target(rest).let { (x, n) -> host.touch(host.match(x, n)) }
                    "swipe" -> {
                        val words = rest.split(" ")
                        // The last two words are DX and DY and the words before them the target:
                        // "swipe rvList 0 -600" drags rvList 600 px up.
                        val (x, n) = target(words.dropLast(2).joinToString(" "))
                        host.touch(host.match(x, n), words[words.size - 2].toFloat(), words.last().toFloat())
                    }
                    "type" -> {
                        val words = rest.split(" ", limit = 3)
                        // N counts only when the second word is a number and a third follows:
                        // "type etPwd 1 222222" fills the second match, "type etPwd 222222" the
                        // first. A text that starts with a number and a space is read as N.
                        val n = words.getOrNull(1)?.toIntOrNull()?.takeIf { words.size == 3 }
                        (host.match(words[0], n ?: 0, byHint = true) as TextView).setText(if (n != null) words[2] else rest.substringAfter(' ', ""))
                    }
                    "back" -> host.backKey()
                    "allow", "deny" -> answer(host, command == "allow")
                    "put" -> {
                        val file = File(rest.substringBefore(' '))
                        // Without a folder, the extension picks one: pictures, movies, else
                        // documents.
                        val folder = rest.substringAfter(' ', "").ifEmpty { folderFor(file.name) }
                        val copy = File(Environment.getExternalStoragePublicDirectory(folder).apply { mkdirs() }, file.name)
                        file.copyTo(copy, overwrite = true)
                        println("put ${copy.path}")
                    }
                    "wait" -> host.settle(rest.toLong())
                    "shot" -> { host.screenshot(File(rest)); println("saved $rest") }
                    "show", "" -> Unit
                    "quit" -> break
                    else -> println(HELP)
                }
                // Every command, an empty line too, gets 300 ms of settling so its effects show in
                // the dump.
                host.settle(300)
            } catch (e: Throwable) {
                println("! ${e.message ?: e}")
            }
            report(host)
            println(host.dump())
        }
        // close() also stops the backend replacement.
        host.close()
        classroom.stop()
    }

    /** "X [N]": N when the last word is a number and X is left. */
    private fun target(words: String): Pair<String, Int> {
        // Example: "登录 1" gives ("登录", 1) and "登录" gives ("登录", 0); a shown text whose last word
        // is a number is split the same way.
        val n = words.substringAfterLast(' ', "").toIntOrNull()
        return if (n != null) Pair(words.substringBeforeLast(' '), n) else Pair(words, 0)
    }

    private fun folderFor(name: String): String = when (name.substringAfterLast('.').lowercase()) {
        "png", "jpg", "jpeg", "gif", "webp" -> Environment.DIRECTORY_PICTURES
        "mp4", "3gp", "mkv", "webm", "mov" -> Environment.DIRECTORY_MOVIES
        else -> Environment.DIRECTORY_DOCUMENTS
    }

    /** Prints the toasts shown since the last command and a permission prompt the app put up. */
    private fun report(host: AppHost) {
        // The list holds every toast since start; only those past toastsPrinted are printed.
        val toasts = shadowOf(host.app).shownToasts
        val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        for (toast in toasts.drop(toastsPrinted)) println("toast: " + text.get(Shadow.extract<ShadowToast>(toast)))
        toastsPrinted = toasts.size
        // current() throws NoSuchElementException when no activity is open, and then there is no
        // prompt to report.
        val activity = try { host.current() } catch (e: NoSuchElementException) { return }
        val request = shadowOf(activity).lastRequestedPermission
        // The same request object stays as lastRequestedPermission, so it is printed once and
        // never again after its answer.
        if (request != null && request !== answered && request !== asked?.second) {
            asked = Pair(activity, request)
            println("permission asked: " + request.requestedPermissions.joinToString())
        }
    }

    /** Answers the open permission prompt, as the system's dialog does. */
    private fun answer(host: AppHost, allow: Boolean) {
        // Fails when no prompt was seen or it was already answered.
        val (activity, request) = asked?.takeIf { it.second !== answered } ?: throw IllegalStateException("no permission prompt is open")
        answered = request
        // Granted before the result is delivered, so a permission check in the app's callback
        // agrees with the answer.
        if (allow) shadowOf(host.app).grantPermissions(*request.requestedPermissions)
        // Every requested permission gets the same answer.
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result })
        // The system's own path, which also closes the activity's open request.
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, request.requestCode, data)
    }
}

/** The [n]th shown view (0-based, in the printed order) whose id name is [x], else whose text (with [byHint], a field's hint) is [x]. */
fun AppHost.match(x: String, n: Int, byHint: Boolean = false): View {
    // Ids win: text or hint is tried only when no shown view has the id name [x]; N counts in
    // printed() order.
    val printed = printed()
    val found = printed.filter { idName(it) == x }.ifEmpty {
        printed.filter { shownText(it) == x || byHint && (it as? EditText)?.hint?.toString() == x }
    }
    return found.getOrNull(n) ?: throw AssertionError("no shown view '$x' #$n (${found.size} found)")
}

/**
 * A finger on [view]'s centre, dragged by [dx],[dy] pixels when given: down, moves, up, dispatched to its window, a moment
 * after the last tap (the app refuses a second start within 500 ms). A view outside its scrolling parent's sight is first scrolled into sight.
 */
fun AppHost.touch(view: View, dx: Float = 0f, dy: Float = 0f) {
    // immediate = true scrolls at once, so the location read below is already the scrolled one.
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val root = view.rootView
    val down = SystemClock.uptimeMillis()
    // A tap has no moves; a drag has 10, each 20 ms apart.
    val steps = if (dx == 0f && dy == 0f) 0 else 10
    // Move i of steps: with dy -600 each move adds -60 px. maxOf(steps, 1) keeps a tap from
    // dividing by zero; minOf keeps the lift at the last move's point.
    fun send(action: Int, i: Int) = MotionEvent.obtain(down, down + i * 20L, action, x + dx * minOf(i, steps) / maxOf(steps, 1),
        y + dy * minOf(i, steps) / maxOf(steps, 1), 0)
        .also { root.dispatchTouchEvent(it) }.recycle()
    // A tap's down and up share one time; a drag lifts at i = 20, 400 ms after down and 200 ms
    // after its last move.
    send(MotionEvent.ACTION_DOWN, 0)
    for (i in 1..steps) send(MotionEvent.ACTION_MOVE, i)
    send(MotionEvent.ACTION_UP, steps + if (steps > 0) 10 else 0) // a drag is held a moment before the finger lifts: no fling
    settle()
}

/** The device's back key: the topmost dialog or popup gets it first, else the activity. */
fun AppHost.backKey() {
    val top = roots().firstOrNull()
    // The topmost root that is not the activity's own window is a dialog or popup; both events go
    // to it and its answer to the key up decides.
    val handled = top != null && top !== current().window.decorView &&
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).map { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }.last()
    // When no window took the key, the activity gets onBackPressed.
    if (handled) settle() else back()
}
