/*
 * Shows one teacher's profile header above a paged list of that teacher's courses, and lets the
 * user follow or unfollow the teacher. The load listener set in initView asks the presenter for
 * page 1 with init true, and load-more asks for pageNumber + 1 with init false. Both answers come
 * back through teacherDetails, which refreshes the header and then either replaces or appends the
 * list. The follow button only sends a request, and collect() later sets the button to the state
 * it is given.
 */
package com.zenbeno.learnbai.student.view.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.TeacherDetailsBean
import com.zenbeno.learnbai.student.adapter.FindTeacherDetailAdapter
import com.zenbeno.learnbai.student.presenter.home.FindTeacherDetailActivityPresenter
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.activity_find_teacher_detail.*

class FindTeacherDetailActivity : BaseMvpActivity<FindTeacherDetailActivityPresenter>() {

    // Read lazily on first use, once the intent is available; the cast fails unless the "id" extra
    // holds an Int.
    private val id: Int by lazy { getIntentData("id") as Int }
    // Last page shown so far; it is reset to 1 on a fresh load and raised only after a load-more
    // succeeds, so a failed load-more retries the same page.
    private var pageNumber = 1
    private val findTeacherDetailAdapter: FindTeacherDetailAdapter by lazy { FindTeacherDetailAdapter() }

    override fun initPresenter(): Class<FindTeacherDetailActivityPresenter> = FindTeacherDetailActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = findTeacherDetailAdapter
        // Always page 1 with init true, so a reload replaces the list instead of appending to it.
        loadLayout.setOnLoadListener { mvpPresenter.teacherDetails(id, 1, true) }
    }

    override fun initData() {
        // Requests the page after pageNumber, the last page shown.
        findTeacherDetailAdapter.setOnLoadMoreListener({ mvpPresenter.teacherDetails(id, pageNumber + 1, false)
        }, recycler)
    }

    override fun initEvent() {
        findTeacherDetailAdapter.setOnItemClickListener { _, _, position ->
            val bean = findTeacherDetailAdapter.data[position]
            // Types 1 and 2 open the same screen; any type other than 1 to 4 makes the tap do
            // nothing.
            when (bean.type) {
                /**
                 * 一对一
                 */
                1, 2 -> startIntent(ToOneDetailActivity::class.java, mapOf("id" to bean.id))
                /**
                 * 公开课
                 */
                3 -> startIntent(OpenClassDetailActivity::class.java, mapOf("id" to bean.id))
                /**
                 * 优质微课
                 */
                4 -> startIntent(HotProductionDetailActivity::class.java, mapOf("id" to bean.id))
            }
        }

        // Only sends the request; the button changes when collect() is called.
        tvLike.setOnClickListener { mvpPresenter.collectTeacher(id) }
    }

    // The header is rewritten from every successful answer with data, load-more pages included, so
    // it follows the latest server state.
    fun teacherDetails(bean: TeacherDetailsBean?, succeed: Boolean, init: Boolean){
        bean?.data?.apply {
            ivCover.loadImage(avatar)
            tvName.text = formatStr(name)
            tvTerritory.text = "擅长领域：$subjectName"
            tvAge.text = "教龄：$teaching"
            // Only collect == 1 counts as followed; 0, or any other value, shows the follow label.
            tvLike.text = if (collect == 1) "取消关注" else "添加关注"
            tvLike.isSelected = collect == 1
            tvSignature.text = formatStr(sdasd)
            tvIntro.setContent(formatStr(intro))
        }
        // On failure pageNumber is left as it was: a first load shows the failed layout, while a
        // failed load-more marks only the list footer as failed.
        if (succeed){
            if (init){
                pageNumber = 1
                findTeacherDetailAdapter.setNewData(bean?.data?.list ?: ArrayList())
            }
            else{
                pageNumber++
                findTeacherDetailAdapter.addData(bean?.data?.list ?: ArrayList())
                findTeacherDetailAdapter.setEnableLoadMore(true)
            }
            // A page shorter than the server's 15 rows is the last one; after a full page the next
            // one is asked for when the list end is reached.
            if ((bean?.data?.list?.size ?: 0) < ComConstant.RecycleType.REQUESTNUM) findTeacherDetailAdapter.loadMoreEnd(true)
            else findTeacherDetailAdapter.loadMoreComplete()
            // -1 is passed when the answer carries no member_type.
            findTeacherDetailAdapter.setMemberType(bean?.data?.member_type ?: -1)
            loadLayout.showSucceed()
        }else if (init)loadLayout.showFailed() else findTeacherDetailAdapter.loadMoreFail()
    }

    // Uses the same collect == 1 rule as the header in teacherDetails, so both paths show the same
    // text and selected state.
    fun collect(collect: Int){
        tvLike.text = if (collect == 1) "取消关注" else "添加关注"
        tvLike.isSelected = collect == 1
    }

    // Runs on every return to the foreground, not only the first, so loadLayout goes back to its
    // loading state each time.
    override fun onResume() {
        super.onResume()
        loadLayout.showLoad()
    }

    override fun titleName(): String = "详情页"

    override fun initLayoutRes(): Int = R.layout.activity_find_teacher_detail
}
