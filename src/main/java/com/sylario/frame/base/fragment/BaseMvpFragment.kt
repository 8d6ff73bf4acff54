/*
 * Extends BaseFragment with a presenter created by reflection from the class returned by
 * initPresenter, using its no-argument constructor, and attached to this fragment as its view.
 * Each lifecycle callback is passed on to the presenter after the base class has handled it. Saved
 * state is written by the presenter, and restored state is handed to it.
 */
package com.sylario.frame.base.fragment

import android.os.Bundle
import com.sylario.frame.base.port.IBaseView
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.base.port.IMvpView

/**
 * description: MVP Fragment 基类
 *
 * 基于BaseFragment的扩展
 */
abstract class BaseMvpFragment<T : IMvpPresenter> : BaseFragment(),
    IMvpView<T>, IBaseView {

    /**
     * 获取Presenter对象
     */
    val mvpPresenter by lazy {
        // initPresenter must return a non-null class with a public no-argument constructor, or
        // creation throws.
        @Suppress("UNCHECKED_CAST")
        (initPresenter()!!.getConstructor().newInstance() as T).apply {
            setMvpView(this@BaseMvpFragment)
        }
    }

    //region 生命周期

    override fun onCreate(savedInstanceState: Bundle?) {
        // First access here creates the presenter.
        super.onCreate(savedInstanceState)
        // 执行MVP初始化
        mvpPresenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // 状态变更
        mvpPresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        // 执行Presenter方法
        mvpPresenter.onResume()
    }

    /**
     * The base class emits PAUSE on lifeSubject before presenter.onPause runs.
     */
    override fun onPause() {
        super.onPause()
        mvpPresenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        mvpPresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter销毁内存释放
        mvpPresenter.onDestroy()
    }
    //endregion

    //region 状态恢复

    override fun onSaveInstanceState(outState: Bundle) {
        // 保存Presenter状态
        mvpPresenter.onSaveInstanceState(outState)
    }


    /** 状态恢复 */
    override fun onRestoreState(savedInstanceState: Bundle?) {
        // 恢复Presenter状态
        mvpPresenter.onViewStateRestored(savedInstanceState!!)
    }

    //endregion

    override fun getPresenter(): T {
        // Creates the presenter if this is called before onCreate.
        return mvpPresenter
    }

}
