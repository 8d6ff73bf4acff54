package com.zenbeno.learnbai.teacher

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.luck.picture.lib.PictureSelectorActivity
import com.zenbeno.learnbai.host.AppHost
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import java.io.File

/** Helpers for the teacher-side tests: rows without ids, the picker stand-in. */
/** Clicks row [index] of the shown list [listId]. */
fun AppHost.tapRow(listId: String, index: Int = 0) {
    (view(listId) as ViewGroup).getChildAt(index).performClick()
    // Settling after the click lets a screen opened by the row start before the next step.
    settle()
}

/**
 * Depth-first over every window root. It returns the first shown view of cls that passes match, or
 * null. isShown skips views under hidden parents.
 */
fun <T : View> AppHost.first(cls: Class<T>, match: (T) -> Boolean = { true }): T? {
    fun scan(v: View): T? {
        if (cls.isInstance(v) && v.isShown && match(cls.cast(v))) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) scan(v.getChildAt(i))?.let { return it }
        return null
    }
    return roots().firstNotNullOfOrNull { scan(it) }
}

/** Puts [name] in the public [folder] and the media index, taps [idName] and picks it in the PictureSelector stand-in. */
fun AppHost.pick(idName: String, folder: String, name: String) {
    // Storage permissions are granted first so the picker can read the placed file.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val file = File(Environment.getExternalStoragePublicDirectory(folder).apply { mkdirs() }, name)
    // 2048 bytes. IssueLocalVideoTest checks the stored upload has this length.
    file.writeBytes(ByteArray(2048) { it.toByte() })
    // Columns follow MediaIndex's cursor: path, mime type, duration 0. The Movies folder gives
    // video/mp4, anything else image/png.
    MediaIndex.row = arrayOf(file.path, if (folder == Environment.DIRECTORY_MOVIES) "video/mp4" else "image/png", 0L)
    // Registered under MediaStore.AUTHORITY so the picker's media query reaches MediaIndex.
    Robolectric.setupContentProvider(MediaIndex::class.java, MediaStore.AUTHORITY)
    tap(idName)
    waitForActivity(PictureSelectorActivity::class.java)
    waitFor(what = "a picker cell") { (first(GridView::class.java)?.childCount ?: 0) > 0 }
    first(GridView::class.java)!!.getChildAt(0).performClick()
    settle(100)
    // The confirm button's label starts with "完成(" followed by the count.
    first(TextView::class.java) { it.text.startsWith("完成(") }!!.performClick()
    waitFor(what = "the picker closed") { current() !is PictureSelectorActivity }
}

/** Clicks the bottom tab [text] of the main screen. */
fun AppHost.tapTab(text: String) {
    // Walks up from the label to the first ancestor with a click listener. The !! throws if none
    // has one.
    var v: View? = first(PageNavigationView::class.java)!!.withText(text)
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
    settle()
}

/** Clicks the view [idName] (or the row itself) in the row of list [listId] that shows [rowText]. */
fun AppHost.tapInRow(listId: String, rowText: String, idName: String? = null) {
    val list = view(listId) as ViewGroup
    // Takes the first row containing the text. first() throws if no row matches.
    val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.withText(rowText) != null }
    (if (idName == null) row else row.findViewById<View>(app.resources.getIdentifier(idName, "id", app.packageName)))!!.performClick()
    settle()
}

/**
 * findViewsWithText matches substrings, ignoring case, so a short text can hit a longer label
 * first.
 */
private fun View.withText(text: String): View? {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.firstOrNull()
}

/** A private field of the current screen, e.g. the address an upload handed back. */
fun AppHost.field(name: String): Any? = current().javaClass.getDeclaredField(name).apply { isAccessible = true }.get(current())

/** The device's media index as the picker reads it: the one file a test placed. */
class MediaIndex : ContentProvider() {
    // Static and shared across tests. Each pick overwrites it; null yields an empty cursor.
    companion object { var row: Array<Any>? = null }
    override fun onCreate() = true
    // Projection, selection and sort are ignored, so every query gets the same one-row cursor.
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data", "mime_type", "duration")).apply { row?.let { addRow(it) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
