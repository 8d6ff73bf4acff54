/*
 * Lets the user pick a local file and upload it as courseware. When the load layout starts
 * loading, it asks for storage permissions and has the presenter read files. The presenter reports
 * back through fileListSucceed, scanFile and onComplete, which fill the adapter. copyfileList
 * keeps the full list that the search box filters. Uploading takes the first selected file, asks
 * for a name, shows the loading dialog and calls pushFile. uploadSucceed then forwards the
 * returned URL to uploadCourseWare, and uploadError or onDestroy hides the loading dialog.
 */
package com.zenbeno.learnbai.com.view.person

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.OnDoubleClickListener
import com.sylario.frame.widget.dialog.Loading
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.AddFileBean
import com.zenbeno.learnbai.com.adapter.FileAdapter
import com.zenbeno.learnbai.com.presenter.person.AddCourseWareActivityPresenter
import com.renvalor.news.utils.showToast
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class AddCourseWareActivity : BaseMvpActivity<AddCourseWareActivityPresenter>(), TextWatcher {

    /**
     * Holds the list on screen, which search filtering replaces; the upload button reads its
     * getFiles() result.
     */
    private val fileAdapter by lazy { FileAdapter() }
    /**
     * Full unfiltered file list and the source for every search. It is appended to by
     * fileListSucceed and rebuilt from the adapter in onComplete.
     */
    private val copyfileList = arrayListOf<AddFileBean>()
    private val loading by lazy { Loading() }

    override fun titleName(): String {
        return "添加课件"
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_add_course_ware
    }

    override fun initPresenter(): Class<AddCourseWareActivityPresenter> {
        return AddCourseWareActivityPresenter::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = fileAdapter

        // Without mounted storage the screen closes before any permission request or loading is
        // set up.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            showToast("SD卡不可用")
            finish()
            return
        }

        val loadLayout = findViewById<LoadLayout>(R.id.loadLayout)
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                RxPermissions(this@AddCourseWareActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(object : Observer<Boolean> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            // RxPermissions emits true here only when every requested permission
                            // is granted, so denying either one shows the failure toast instead of
                            // reading files.
                            override fun onNext(t: Boolean) {
                                if (t) {
                                    mvpPresenter.readFile()
                                } else {
                                    showToast("获取权限失败,无法使用此功能")
                                }
                            }

                            override fun onError(e: Throwable) {

                            }
                        })
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        setRightTitle("上传").setOnClickListener(object : OnDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val list = fileAdapter.getFiles()
                // Only the first entry of the selection is uploaded; any others are not passed on.
                if (list.isEmpty()) {
                    showToast("请选择需要上传的文件")
                } else
                    showNameDialog(list[0])
            }
        })
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.addTextChangedListener(this)
    }

    override fun initData() {

    }


    /**
     * Nullable and held as a field because the click lambdas built inside the builder chain refer
     * to the dialog before builder() returns it.
     */
    private var nameDiaLog: BaseDialog? = null

    private fun showNameDialog(selFiles: AddFileBean) {
        nameDiaLog = BaseDialog.Builder(this@AddCourseWareActivity)
                .setViewId(R.layout.dialog_name)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .isOnTouchCanceled(true)
                .addViewOnClickListener(R.id.tvOk, View.OnClickListener { view ->
                    val etName = nameDiaLog?.getView<EditText>(R.id.etName)
                    val strNmame = etName?.text?.toString()
                    if (CommonUtil.isNoEmpty(strNmame)) {
                        loading.show()
                        // The typed name gets the original extension, so "Lesson" for notes.pdf
                        // becomes Lesson.pdf. A source name without a dot is appended whole,
                        // because substringAfterLast returns the full string when the delimiter is
                        // missing.
                        mvpPresenter.pushFile(selFiles.file, etName!!.text.toString() + "." + selFiles.file.name.substringAfterLast("."))
                        // The loading dialog stays up after the name dialog closes; only
                        // hideProgress dismisses it.
                        nameDiaLog?.dismiss()
                    } else {
                        showToast("课件名不能为空")
                    }
                })
                .addViewOnClickListener(R.id.tvCancel, View.OnClickListener { nameDiaLog?.dismiss() })
                .builder()
        nameDiaLog?.let {
            //            弹出软键盘
            val etName = it.getView<EditText>(R.id.etName)
            if (etName != null) {
                // Prefills the name field with the file name minus its last extension, then
                // focuses it and forces the soft keyboard open.
                etName.setText(getFormatName(selFiles.file.name))
                etName.isFocusable = true
                etName.isFocusableInTouchMode = true
                etName.requestFocus()
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
        nameDiaLog?.show()
    }

    fun scanFile(file: File) {
        // Skips files already in copyfileList. The adapter update is posted with runOnUiThread, so
        // this can be called from any thread.
        if (!copyfileList.any { it.file.path == file.path }) {
            runOnUiThread { fileAdapter.addData(AddFileBean(file)) }
        }
    }

    fun fileListSucceed(fileList: ArrayList<AddFileBean>) {
        // The adapter's data is replaced, but copyfileList is appended to, so each call adds to
        // the search source.
        fileAdapter.replaceData(fileList)
        copyfileList.addAll(fileList)
        val loadLayout = findViewById<LoadLayout>(R.id.loadLayout)
        loadLayout.showSucceed()
    }

    fun fileListError() {
        val loadLayout = findViewById<LoadLayout>(R.id.loadLayout)
        loadLayout.showFailed()
    }

    fun uploadSucceed(url: String, fileName: String) {
        // Second upload step: once the file is stored and a URL comes back, the presenter
        // registers it as courseware under the chosen name.
        mvpPresenter.uploadCourseWare(url, fileName)
    }

    fun uploadError() {
        hideProgress()
    }


    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    private fun hideProgress() {
        // Exceptions are swallowed because dismissing can fail once the window is being torn down,
        // as in onDestroy.
        try {
            if (loading.isShowing)
                loading.dismiss()
        } catch (e: Exception) {

        }
    }

    private fun getFormatName(fileName: String): String {
        // Example: for a.b.pdf, num is 3 and characters 0 to 2 are copied, giving a.b. With no dot
        // the name is returned unchanged, and .bashrc gives an empty string.
        val num = fileName.lastIndexOf(".")

        var i = 0
        return if (num == -1) {
            fileName
        } else {
            var name = ""
            fileName.toCharArray().forEach { if (i++ < num) name += it }
            name
        }
    }

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        val etSearch = findViewById<EditText>(R.id.etSearch)
        val strSearch = etSearch.text.toString()
        if (CommonUtil.isNoEmpty(strSearch)) {
            // Matching is a case-sensitive substring test on the file name. Clearing the box
            // restores a fresh copy of the full list, so the adapter never holds copyfileList
            // itself.
            val searchList = copyfileList.filter {
                it.file.name.contains(strSearch)
            }.toCollection(arrayListOf())
            fileAdapter.replaceData(searchList)
        } else {
            val textList = arrayListOf<AddFileBean>()
            textList.addAll(copyfileList)
            fileAdapter.replaceData(textList)
        }
    }

    fun onComplete() {
        // The search box only becomes visible after this, so the adapter still holds the
        // unfiltered list, including files added by scanFile, when it is copied into copyfileList.
        copyfileList.clear()
        copyfileList.addAll(fileAdapter.data)
        showToast("扫描完成")
        val cvLoad = findViewById<LinearLayout>(R.id.cvLoad)
        cvLoad.visibility = View.GONE
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.visibility = View.VISIBLE
    }
}
