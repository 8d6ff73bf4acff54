package com.zenbeno.learnbai.student.view.home

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zenbeno.learnbai.host.AppHost

/** Steps shared by the tests of watching and buying courses. */

/** Starts [cls] as the app does, with its extras in the "map" extra. */
fun <T : Activity> AppHost.open(cls: Class<T>, vararg extras: Pair<String, Any>): T =
    start(cls, Intent(app, cls).putExtra("map", hashMapOf(*extras)))

/** Clicks row [index] of the shown list [listId], or that row's child [childId]. */
fun AppHost.row(listId: String, index: Int, childId: String? = null) {
    // Waits for the row to be laid out: childCount counts only rows on screen, so [index] must be
    // visible.
    waitFor(what = "row $index of $listId") { ((find(listId) as? RecyclerView)?.childCount ?: 0) > index }
    val row = (view(listId) as RecyclerView).getChildAt(index)
    (if (childId == null) row else row.findViewById<View>(app.resources.getIdentifier(childId, "id", app.packageName))).performClick()
    settle()
}

/** Clicks the shown text view reading [label] (keys without ids, like the pay-password pad's). */
fun AppHost.tapLabel(label: String) {
    // Only shown text views that are not edit texts match, so typed input or a hidden view with
    // the same text is never clicked; the first match in window order wins.
    fun find(v: View): View? = if (v is TextView && v !is EditText && v.isShown && v.text.toString() == label) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    (roots().firstNotNullOfOrNull { find(it) } ?: throw AssertionError("no label '$label'; screen:\n" + dump())).performClick()
}
