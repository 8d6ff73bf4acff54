/*
 * Lists course ware on top of the refresh base class. Each refresh asks the presenter for the
 * whole list, and courseWareList shows the result as page 1. Paging is turned off, so onXLoadMore
 * stays empty. The title's add button opens AddCourseWareActivity. A child click in a row asks the
 * presenter to delete that row's id, and delCourseware then removes the matching row.
 */
package com.zenbeno.learnbai.com.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.base.constant.ComConstant
import com.zenbeno.learnbai.bean.CourseWareBean
import com.zenbeno.learnbai.com.adapter.CourseWareAdapter
import com.zenbeno.learnbai.com.presenter.person.CourseWareActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent

class CourseWareActivity : BaseRefreshActivity<CourseWareActivityPresenter, CourseWareBean.DataBean>() {
    private val courseWareAdapter: CourseWareAdapter by lazy { CourseWareAdapter() }

    //region 构造函数
    override fun titleName() = "课件管理"

    override fun initPresenter(): Class<CourseWareActivityPresenter> = CourseWareActivityPresenter::class.java

    override fun initAdapter(): CourseWareAdapter = courseWareAdapter

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        // loadType and pageNumber are ignored; the full list is fetched every time.
        mvpPresenter.courseWareList()
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {

    }

    override fun isLoadMore() = false

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun initEvent() {
        setRightTitle("添加").setOnClickListener {
            startIntent(AddCourseWareActivity::class.java)
        }
        // Whichever child view in the row was clicked, that row's id is sent for deletion.
        courseWareAdapter.setOnItemChildClickListener { _, _, position ->
            mvpPresenter.del(courseWareAdapter.data[position].id)
        }
    }
    //endregion

    //region 自定义
    fun courseWareList(bean: CourseWareBean) {
        // Always formatted as a refresh of page 1, which replaces the rows already shown.
        formatList(bean.data, ComConstant.RecycleType.REFRESH, true, 1)
    }

    fun courseWareListError() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, such as after AddCourseWareActivity closes, so
        // the loading state shows again.
        loadLayout.showLoad()
    }

    fun delCourseware(id: Int) {
        // Only the first row with a matching id is removed; an id that is not in the list changes
        // nothing and shows no toast.
        courseWareAdapter.data.forEachIndexed { index, it ->
            if (it.id == id) {
                courseWareAdapter.remove(index)
                showToast("删除成功")
                // Returning straight after remove also ends the loop before the shifted indices
                // are visited.
                return
            }
        }
    }
    //endregion
}
