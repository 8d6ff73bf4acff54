/*
 * Supports HelpOtherActivity in three steps: picking images, uploading them and submitting
 * feedback. showPicture opens a multi-image gallery whose result returns to the activity under
 * PictureConfig.CHOOSE_REQUEST. pushFile uploads one file per call and hands the returned url to
 * updateImg. addFeedback then sends the text with an image string that the caller builds. Each
 * request shows loading and reports to the view only on success.
 */
package com.zenbeno.learnbai.com.presenter.person

import com.luck.picture.lib.config.PictureConfig
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.zenbeno.learnbai.bean.ImgEntity
import com.zenbeno.learnbai.com.model.CPersonModel
import com.zenbeno.learnbai.com.view.person.HelpOtherActivity
import com.zenbeno.learnbai.net.NetObserver
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import java.io.File

class HelpOtherPresenter : BasePresenter<HelpOtherActivity, CPersonModel>() {
    override fun initModel() = CPersonModel::class.java

    /**
     * 新增反馈
     *
     * @param content  内容
     * @param image   图片
     */
    fun addFeedback(content: String,image:String) {
        // There is no onError override here, so the view's addFeedback() is called only on success
        // and receives no data.
        getModel()!!.addFeedback(
                mapOf(
                        "content" to content,
                        "image" to image

                ),
                getView()!!.lifeSubject,
                object : NetObserver<BaseEntity>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        getView()?.addFeedback()
                    }
                })
    }

    /**
     * 上传文件
     * @param file                           File 类型
     */
    fun pushFile(file: File) {
        getModel()!!.pushFile(
                file,
                getView()!!.lifeSubject,
                object : NetObserver<ImgEntity>(isShowLoading = true) {
                    override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                        // Only the url inside bean.data is passed on.
                        getView()?.updateImg(bean.data.url)
                    }
                })
    }


    fun showPicture(selectNum: Int) {
        // Opens an image-only gallery with up to selectNum picks in a 3-column grid. Images are
        // compressed but not cropped, and the inline note says images under 100 KB are left
        // uncompressed.
        PictureSelector.create(getView())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(selectNum)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoQuality(1)
                .videoMaxSecond(15000)

                .recordVideoSecond(10000)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
