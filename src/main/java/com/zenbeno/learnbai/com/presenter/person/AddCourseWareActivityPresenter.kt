/*
 * Collects document files for the course-ware picker, uploads a chosen file to object storage,
 * then registers it with the server. readFile queries the MediaStore on an IO thread for rows
 * whose MIME type matches docTypes and hands the paths to the activity as AddFileBean items. It
 * then starts scanFile, which walks external storage recursively and reports each file matching by
 * extension as it is found. pushFile uploads through CosUtil and returns the URL on the UI thread,
 * and uploadCourseWare sends that URL and name and closes the activity on success. Both background
 * subscriptions are kept so onDestroy can dispose them.
 */
package com.zenbeno.learnbai.com.presenter.person

import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.AddFileBean
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.AddCourseWareActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.util.CosUtil
import com.renvalor.news.utils.showToast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class AddCourseWareActivityPresenter : BasePresenter<AddCourseWareActivity, CPersonModel>() {
    //文档类型
    private val fileTypes = arrayOf("pdf", ".ppt", ".pptx", ".xls", ".xlsx", ".doc", ".docx")
    /**
     * Each entry is used as a suffix pattern on the MIME_TYPE column through LIKE '%…', so it
     * matches any MIME type ending with that text.
     */
    private val docTypes = arrayOf(
        "application/pdf",
        "application/vndms-powerpoint",
        ".pptx",
        "application/vndms-excel",
        "application/msword"
    )

    override fun initModel(): Class<CPersonModel> {
        return CPersonModel::class.java
    }

    private var disposable: Disposable? = null
    private var scanDisposable: Disposable? = null
    /**
     * Returns before touching the view when external storage is not mounted, so neither onComplete
     * nor fileListError fires in that case.
     */
    fun scanFile() {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return
        }
        // The walk runs on the IO scheduler, and getFileList reports each hit to the view from
        // that background thread. Only completion or error is delivered on the main thread, since
        // onNext ignores the returned list.
        Observable.just(view!!).map {
            // 得到手机的根目录，判断
            getFileList(Environment.getExternalStorageDirectory().absolutePath)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<File>> {
                override fun onComplete() {
                    view?.onComplete()
                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroy can stop the walk.
                    scanDisposable = d
                }

                override fun onError(e: Throwable) {
                    view?.fileListError()
                }

                override fun onNext(t: List<File>) {

                }

            })

    }


    //所有的文档列表
    private val allFileList = ArrayList<File>()

    /**
     * Depth-first recursion. Subdirectories are descended in place and their return value is
     * ignored, because every level adds to the shared allFileList, which is what gets returned.
     * listFiles gives null for unreadable paths, which then add nothing.
     */
    fun getFileList(strPath: String): List<File> {
        val dir = File(strPath) // 目录
        val files = dir.listFiles() // 该文件目录下文件全部放入数组
        if (files != null) {
            for (i in files.indices) {
                    val fileName = files[i].name
                    if (files[i].isDirectory) { // 判断是文件还是文件夹
                        getFileList(files[i].absolutePath) // 递归扫描子目录
                    } else if (accept(fileName)) { // 判断文件名是否属于指定的文档类型
                        val strFileName = ("---" + files[i].absolutePath)
                        println(strFileName)
                        allFileList.add(files[i])
                        view?.scanFile( files[i])
                    } else {
                        continue
                    }
                }
        }
        return allFileList
    }

    /**
     * 从相应的文件类型中获取到该文件后缀，并判断所选文件的后缀类型名属于指定类型则添加进列表
     */
    fun accept(fileName: String): Boolean {
        // Compares only the all-lowercase and all-uppercase forms of each suffix, so a mixed-case
        // name such as Report.Pdf matches neither.
        for (i in 0 until fileTypes.size) {
            if (fileName.endsWith(fileTypes[i].toLowerCase())
                || fileName.endsWith(fileTypes[i].toUpperCase())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 获取路径
     */
    fun readFile() {
        Observable.just(view!!).map {
            val dFileList = ArrayList<String>()//临时容器
            val fileUris = arrayOf(MediaStore.Files.getContentUri("external"))
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED
            )

            var selection = ""

            // Builds an OR chain. For the first two entries it gives: mime_type LIKE
            // '%application/pdf' OR mime_type LIKE '%application/vndms-powerpoint'.
            for (i in 0 until docTypes.size) {
                if (i != 0)
                    selection += " OR ";

                selection += (MediaStore.Files.FileColumns.MIME_TYPE
                        + " LIKE '%" + docTypes[i] + "'");
            }

            for (i in fileUris.indices) {
                val cursor = view!!.contentResolver.query(
                    fileUris[i],
                    projection, // Which columns to return
                    selection,  // Which rows to return
                    null,       // Selection arguments (none)
                    null        // Ordering
                );
                if (cursor != null) {
                    val startTime = System.currentTimeMillis()
                    // Reads from the last row backwards, so dFileList holds paths in reverse
                    // cursor order. Column 0 is DATA, the file path, per the projection.
                    if (cursor.moveToLast()) {
                        do {
                            val path = cursor.getString(0)
                            dFileList.add(path)
                        } while (cursor.moveToPrevious())
                    }
                    cursor.close()
                    val endTime = System.currentTimeMillis() - startTime
                    Log.e("endTime", "${endTime}")

                }
            }
            dFileList
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {

                    view?.fileListError()
                }

                // Wraps each path in an AddFileBean and delivers the list. Only then does it start
                // the filesystem walk, so storage results follow the MediaStore results.
                override fun onNext(t: List<String>) {
                    val list = ArrayList<AddFileBean>()
                    for (string in t) {
                        val bean = AddFileBean(File(string))
                        list.add(bean)
                    }
                    view?.fileListSucceed(list)
                    //再扫描存储中的文档
                    scanFile()
                }
            })
    }


    /**
     * 上传文件
     */
    fun pushFile(file: File, fileName: String) {

        // Failure and success are forwarded through runOnUiThread before they touch the view.
        // Progress and start events are ignored.
        CosUtil.init(view!!, file, object : CosUtil.OnUpLoadListener {

            override fun onFail(errorMess: String) {
                view?.runOnUiThread {
                    showToast(errorMess)
                    view?.uploadError()
                }
            }

            override fun onSuccess(url: String) {
                view?.runOnUiThread {
                    view?.uploadSucceed(url, fileName)
                }
            }

            override fun onProgress(progress: Int) {
            }

            override fun onStart() {
            }
        })

    }

    //上传课件
    fun uploadCourseWare(urls: String, fileName: String) {
        // Sends the uploaded URL under "url" and the display name under "name". On success it
        // shows a toast and finishes the activity. On error the base handling runs first, then
        // uploadError is called.
        getModel().uploadCourseWare(
            mapOf("url" to urls, "name" to fileName),
            view!!.lifeSubject,
            object : NetObserver<BaseEntity>() {
                override fun onError(errType: Int, errMessage: String) {
                    super.onError(errType, errMessage)
                    view?.uploadError()
                }

                override fun onNext(code: Int, message: String, bean: BaseEntity) {
                    showToast("上传成功")
                    view?.finish()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the MediaStore query and the storage walk if either is still running, so their
        // callbacks stop after the activity is destroyed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        if (scanDisposable != null && !scanDisposable!!.isDisposed) {
            scanDisposable?.dispose()
        }
    }

}
