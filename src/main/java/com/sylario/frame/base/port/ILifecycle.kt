package com.sylario.frame.base.port

import android.os.Bundle

/**
 * 生命周期的接口, the view forwards its own lifecycle to the presenter through these calls.
 */
interface ILifecycle {

    /**
     * Null on a first creation, set when the view is being recreated.
     */
    fun onCreate(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onSaveInstanceState(outState: Bundle?)

    /**
     * Unlike onCreate, the bundle here is non-null.
     */
    fun onViewStateRestored(savedInstanceState: Bundle)
}
