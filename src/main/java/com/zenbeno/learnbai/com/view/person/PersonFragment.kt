/*
 * Builds the personal-center screen, whose layout and contents change with the logged-in user's
 * type. The base fragment gets the layout and presenter class from this fragment and calls
 * initView, initData and initEvent. initView shows or hides entries by role, and initEvent links
 * each row to its screen. Every onResume asks the presenter for user info and the unread-message
 * count. userInfo and setNoMess are public and fill the views from a UserInfoBean and a count.
 */
package com.zenbeno.learnbai.com.view.person

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.APKVersionCodeUtils
import com.sylario.frame.util.CommonUtil
import com.zenbeno.learnbai.BaseConstant
import com.zenbeno.learnbai.MainActivity
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.UserInfoBean
import com.zenbeno.learnbai.com.presenter.person.PersonFragmentPresenter
import com.zenbeno.learnbai.student.view.person.OrderActivity
import com.zenbeno.learnbai.teacher.view.person.CertificateListActivity
import com.zenbeno.learnbai.teacher.view.person.OrderListActivity
import com.zenbeno.learnbai.util.ImUtil
import com.zenbeno.learnbai.util.UserUtil
import com.renvalor.news.utils.startIntent
import kotlinx.android.synthetic.main.fragment_person.*

/**
 * @Description: 个人中心主页
 */
class PersonFragment : BaseMvpFragment<PersonFragmentPresenter>() {

    override fun setContentLayout() = R.layout.fragment_person

    override fun initPresenter() = PersonFragmentPresenter::class.java

    override fun initView() {
        identityView()
    }

    override fun initData() {
        mvpPresenter.setColor(tvName, tvInfo, tvSignature, tvPhone)
        // The version name gets a "V" prefix, so "1.2.0" shows as "V1.2.0".
        tvVersion.text = "V${APKVersionCodeUtils.getVerName(activity!!)}"
    }

    override fun initEvent() {
        cvDownload.setOnClickListener {
            //课件下载
            startIntent(DownloadActivity::class.java)
        }
        tvDownload.setOnClickListener {
            //课件下载
            startIntent(DownloadActivity::class.java)
        }
        tvAbout.setOnClickListener {
            //关于我们
            startIntent(AboutActivity::class.java)
        }
        cvInfo.setOnClickListener {
            //个人信息
            startIntent(PersonDataActivity::class.java)
        }
        cvLogOut.setOnClickListener {
            //退出登录
            mvpPresenter.showLogout()
        }
        cvFeedBack.setOnClickListener {
            //意见反馈
            startIntent(HelpActivity::class.java)
        }
        tvSetPassword.setOnClickListener {
            //修改密码
            startIntent(SetPasswordActivity::class.java)
        }
        tvWallet.setOnClickListener {
            //教学积分
            startIntent(MyCreditActivity::class.java)
        }
        tvCredit.setOnClickListener {
            //教学积分
            startIntent(MyCreditActivity::class.java)
        }
        cvAddress.setOnClickListener {
            //个人地址
            startIntent(AddressListActivity::class.java, mapOf("type" to 2))
        }
        cvVersion.setOnClickListener {
            //版本更新
            (activity as MainActivity).updateAPk(true)
        }
        tvFollow.setOnClickListener {
            //我关注的老师
            startIntent(FollowActivity::class.java)
        }
        tvReminderTime.setOnClickListener {
            //教学提醒时间
            startIntent(ReminderTimeActivity::class.java)
        }
        cvCourseWare.setOnClickListener {
            //我的课件
            startIntent(CourseWareActivity::class.java)
        }
        // Students open OrderActivity; any other user type opens OrderListActivity.
        cvOrder.setOnClickListener {
            //我的订单
            if (UserUtil.userType() == BaseConstant.userType.student) {
                startIntent(OrderActivity::class.java)
            } else {
                startIntent(OrderListActivity::class.java)
            }
        }
        cvMess.setOnClickListener {
            //消息通知
            startIntent(MessActivity::class.java)
        }

        cvOnlineConsultant.setOnClickListener {
            //在线客服
            ImUtil.intentChat(activity!!)
        }

        tvTeacherCard.setOnClickListener {
            //我的证书
            startIntent(CertificateListActivity::class.java)
        }
    }

    fun userInfo(bean: UserInfoBean) {
        // Views are filled only when data is non-null; otherwise they keep their previous content.
        bean?.data?.let {
            val userType = UserUtil.userType()
            tvName.text = formatStr(it.name)
            // For a student this shows grade and area, for example "Grade 3 | Beijing". For others
            // it shows subject and teaching age, for example "Math | 教龄5".
            tvInfo.text = if (userType == BaseConstant.userType.student) {
                CommonUtil.jointString(" | ", formatStr(it.grade), formatStr(it.area))
            } else {
                CommonUtil.jointString(" | ", formatStr(it.subjectName), "教龄${formatStr(it.teaching)}")
            }
            tvSignature.text = "个性签名:${formatStr(it.sdasd)}"
            tvPhone.text = "手机号码:${formatStr(it.phone)}"
            loadImage(ivIcon, formatStr(it.avatar))
            // The VIP badge shows only when member_type is exactly 1.
            ivVip.visibility = if (it.member_type == 1) View.VISIBLE else View.GONE
            UserUtil.apply {
                // Stores avatar, name and grade in UserUtil so other screens can read them without
                // refetching.
                setUserData(formatStr(it.avatar), formatStr(it.name), formatStr(it.grade))
            }
        }
    }

    //根据身份显示视图
    private fun identityView() {
        // Students see tvCredit, tvDownload and cvSetTime. Other users see cvDownload, tvWallet,
        // tvTeacherCard and cvCourseWare. tvCredit and tvWallet both open MyCreditActivity, and
        // both download entries open DownloadActivity, so each role keeps exactly one entry of
        // each.
        val userType = UserUtil.userType()
        ivInfoIcon.setImageResource(
            if (userType == BaseConstant.userType.student) R.drawable.sreturn else R.drawable.returnb_icon
        )
        tvCredit.visibility = if (userType == BaseConstant.userType.student) View.VISIBLE else View.GONE
        tvDownload.visibility = if (userType == BaseConstant.userType.student) View.VISIBLE else View.GONE
        cvDownload.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        tvWallet.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        tvTeacherCard.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        cvSetTime.visibility = if (userType == BaseConstant.userType.student) View.VISIBLE else View.GONE
        cvCourseWare.visibility = if (userType == BaseConstant.userType.student) View.GONE else View.VISIBLE
        // Dark text for students and white for others, presumably to match the different header
        // background each role gets.
        textColor(
            if (userType == BaseConstant.userType.student) "#333333" else "#FFFFFF",
            tvName, tvInfo, tvSignature, tvPhone
        )
    }

    // Color.parseColor throws on a malformed string, so callers must pass a valid hex such as
    // "#FFFFFF".
    private fun textColor(color: String, vararg tv: TextView) {
        tv.forEach {
            it.setTextColor(Color.parseColor(color))
        }
    }

    fun setNoMess(count: Int) {
        // The view may not exist yet when this is called, so the update is skipped while tvMess is
        // null.
        tvMess?.let {
            // A count of 3 shows "3条未读"; zero or a negative count clears the text.
            it.text = if (count > 0) "${count}条未读" else ""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made in the screens opened from here are loaded again
        // when the user returns.
        mvpPresenter.userInfo()
        mvpPresenter.getNewsAmount()
    }

}
