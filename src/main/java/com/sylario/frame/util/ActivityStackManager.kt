package com.sylario.frame.util

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理, every BaseActivity pushes itself in onCreate and leaves in onDestroy.
 */
class ActivityStackManager private constructor() {

    companion object {
        /**
         * lazy is synchronized by default, so only one instance is ever built, even across
         * threads.
         */
        val instance: ActivityStackManager by lazy { ActivityStackManager() }

        /**
         * The instance property already compiles to getInstance() on the JVM, so this function
         * needs another JVM name.
         */
        @JvmName("obtainInstance")
        fun getInstance(): ActivityStackManager = instance
    }

    /**
     * The last pushed activity is the current one.
     */
    private val activityStack = Stack<Activity>()

    fun pushOneActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * The top of the stack, the activity opened last; throws when none is open.
     */
    fun currentActivity(): Activity = activityStack.lastElement()

    /**
     * Takes the activity off the stack and finishes it unless it is finishing already.
     */
    fun exitActivity(activity: Activity) {
        activityStack.remove(activity)
        // Skips finishing an activity that is already finishing.
        if (!activity.isFinishing) activity.finish()
    }

    /**
     * Finishes every open activity of the class.
     */
    fun exitActivity(cls: Class<*>) {
        // filter builds a new list first, so the removals in exitActivity do not alter the list
        // being walked.
        activityStack.filter { it.javaClass == cls }.forEach { exitActivity(it) }
    }

    /**
     * Finishes every open activity except those of the class.
     */
    fun exitDivideActivity(cls: Class<*>) {
        activityStack.filter { it.javaClass != cls }.forEach { exitActivity(it) }
    }

    /**
     * Finishes every open activity, which closes the app.
     */
    fun exitApplication() {
        // Copied first for the same reason.
        activityStack.toList().forEach { exitActivity(it) }
    }
}
