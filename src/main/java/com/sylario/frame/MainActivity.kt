/*
 * A minimal BaseActivity subclass that supplies R.layout.activity_main as its content and leaves
 * the view, data and event hooks empty.
 */
package com.sylario.frame

import android.os.Bundle

import com.sylario.frame.base.activity.BaseActivity

class MainActivity : BaseActivity() {

    override fun initEvent() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

}
