/*
 * Builds a presenter by reflection and forwards each lifecycle callback of the activity to it,
 * always after the superclass call. The presenter is created lazily on first access, which happens
 * in onCreate, and getPresenter, getMvpPresenter and presenter all return that same instance.
 */
package com.sylario.frame.base.activity

import android.os.Bundle
import com.sylario.frame.base.port.IBaseView
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.base.port.IMvpView

abstract class BaseMvpActivity<P : IMvpPresenter> : BaseActivity(), IMvpView<P>, IBaseView {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mvpPresenter.onCreate(savedInstanceState)
  }

  /**
   * getConstructor() is called with no parameter types, so the presenter class needs a public
   * no-argument constructor. A null from initPresenter throws on first access. setMvpView runs
   * before the instance is returned, so the view is bound before any lifecycle call reaches the
   * presenter.
   */
  val mvpPresenter: P by lazy {
    val constructor = initPresenter()!!.getConstructor()
    constructor.newInstance().apply {
      setMvpView(this@BaseMvpActivity)
    }
  }

  override fun getPresenter(): P {
    return mvpPresenter
  }

  @JvmName("mvpPresenterOf")
  fun getMvpPresenter(): P = mvpPresenter

  val presenter: P
    @JvmName("presenter") get() = mvpPresenter

  override fun onStart() {
    super.onStart()
    mvpPresenter.onStart()
  }

  override fun onResume() {
    super.onResume()
    mvpPresenter.onResume()
  }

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
    mvpPresenter.onDestroy()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    mvpPresenter.onSaveInstanceState(outState)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Restored state is passed to the presenter's onViewStateRestored, not to a method of the same
    // name.
    mvpPresenter.onViewStateRestored(savedInstanceState)
  }

}
