package com.zenbeno.learnbai.com.view.person

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.luck.picture.lib.PictureSelectorActivity
import com.zenbeno.learnbai.host.AppHost
import com.zenbeno.learnbai.host.rows
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Helpers for the personal-centre tests. */

fun AppHost.all(): List<View> {
    // Every shown view, even one without id or text, unlike printed(); isShown also drops the
    // children of hidden parents.
    fun walk(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
    return roots().flatMap { walk(it) }.filter { it.isShown }
}

/** Places [names] in the device's Pictures folder and returns their files. */
fun AppHost.placePictures(vararg names: String): List<File> {
    // Storage permissions are granted so reading the Pictures folder is not refused.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
    return names.map { File(dir, it).apply { writeBytes(ByteArray(512) { i -> i.toByte() }) } }
}

/** On the picker screen: taps the first [count] cells, then "完成" unless a single pick returned already. */
fun AppHost.pickInPicker(count: Int) {
    waitForActivity(PictureSelectorActivity::class.java)
    // The first shown GridView is taken as the picker's grid.
    val grid = all().filterIsInstance<GridView>().first()
    waitFor(what = "the listed pictures") { grid.adapter.count >= count }
    // Cells come fresh from the adapter, so they need not be laid out or in sight.
    for (i in 0 until count) grid.adapter.getView(i, null, grid).performClick()
    settle(100)
    // A single pick may close the picker at once; otherwise the button whose text starts with "完成"
    // confirms. No such button leaves the wait below to fail.
    if (current() is PictureSelectorActivity) all().filterIsInstance<TextView>().firstOrNull { it.text.startsWith("完成") }?.performClick()
    waitFor(what = "the picker closed") { current() !is PictureSelectorActivity }
}

/** Lets the app's clock move on a second (AbstractActivity refuses a second start of a screen within 500 ms). */
fun AppHost.later() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    settle(100)
}

/** Clicks the nearest clickable parent of the shown text [text] (list rows without ids). */
fun AppHost.tapText(text: String) {
    var v: View? = all().firstOrNull { it is TextView && it.text.toString() == text } ?: throw AssertionError("no '$text'; screen:\n" + dump())
    // Rows often put the listener on a parent; the climb stops at the first one with a listener,
    // and v!! fails when none has one.
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
    settle()
}

/** The server's row [id] of [table]. */
fun AppHost.row(table: String, id: Int) = rows(table) { it.get("id").asInt == id }.first()
