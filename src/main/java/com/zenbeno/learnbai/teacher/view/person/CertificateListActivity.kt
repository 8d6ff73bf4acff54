/*
 * Shows the teacher's certificates in a refreshable list without paging, loading them through the
 * presenter. A fixed footer button opens AddCertificateActivity empty to add a certificate.
 * Tapping a row opens it with that row's bean for editing. A child click on a row passes the row's
 * id to the presenter's showDel. After a deletion the delCertification callback removes the
 * matching row locally instead of reloading. onResume puts the load layout back into its loading
 * state each time the screen comes to the front, for example after returning from the edit screen.
 */
package com.zenbeno.learnbai.teacher.view.person

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sylario.frame.base.activity.BaseRefreshActivity
import com.sylario.frame.util.CollectionUtil
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherCertificationBean
import com.zenbeno.learnbai.teacher.adapter.CertificateListAdapter
import com.zenbeno.learnbai.teacher.presenter.person.CertificateListActivityPresenter
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent

/**老师资格证认证列表*/
class CertificateListActivity :
    BaseRefreshActivity<CertificateListActivityPresenter, TeacherCertificationBean.DataBean>() {
    private val certificateListAdapter by lazy { CertificateListAdapter() }
    override fun initAdapter(): CertificateListAdapter {
        return certificateListAdapter
    }

    /**
     * Paging is off, so the whole list arrives from one request.
     */
    override fun isLoadMore(): Boolean {
        return false
    }

    override fun titleName(): String {
        return "教师资格证"
    }

    override fun initPresenter(): Class<CertificateListActivityPresenter> {
        return CertificateListActivityPresenter::class.java
    }

    override fun onXRefresh(loadType: Int, pageNumber: Int) {
        mvpPresenter.teacherCertification(pageNumber, loadType)
    }

    override fun onXLoadMore(loadType: Int, pageNumber: Int) {
        mvpPresenter.teacherCertification(pageNumber, loadType)
    }


    override fun initView(savedInstanceState: Bundle?) {
        setRecyclerBackground("#F2F2F2")
        // Because the footer is fixed at the bottom rather than added as a list item, the add
        // button stays visible however long the list is.
        val footerView = View.inflate(this, R.layout.layout_add_certificate_btn, null)
        footerView.findViewById<TextView>(R.id.tvAddCertificate).setOnClickListener {
            startIntent(AddCertificateActivity::class.java)
        }
        addFixedBottom(footerView)
    }


    override fun initEvent() {
        // The lookup uses the row's current position in adapter data, so the id matches what is on
        // screen when the click happens.
        certificateListAdapter.setOnItemChildClickListener { _, _, position ->
            mvpPresenter.showDel(certificateListAdapter.data[position].id)
        }

        certificateListAdapter.setOnItemClickListener { _, _, position ->
            startIntent(
                AddCertificateActivity::class.java, mapOf(
                    Pair(
                        "bean",
                        certificateListAdapter.data[position]
                    )
                )
            )
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        loadLayout.showLoad()
    }

    /**
     * Passes the list or null, the load type and the success flag into the base class, which fills
     * the adapter and chooses the layout state.
     */
    fun teacherCertification(bean: TeacherCertificationBean?, loadType: Int, succeed: Boolean) {//获取老师资格证认证列表
        formatList(bean?.data, loadType, succeed, 1)
    }

    fun delCertification(id: Int) {//删除资格证
        showToast("删除成功")
        // Only the first row with the given id is removed; if none matches, the toast still shows
        // and the list is unchanged.
        for (it in certificateListAdapter.data) {
            if (it.id == id) {
                certificateListAdapter.data.remove(it)
                certificateListAdapter.notifyDataSetChanged()
                if (CollectionUtil.isEmpty(certificateListAdapter.data))
                    loadLayout.showNoData()
                else
                    loadLayout.showSucceed()
                // Leaving the loop right after remove means the list is never iterated again after
                // it has been changed.
                break
            }
        }
    }

}
