/*
 * Presenter for the goods detail screen. It loads one goods item by id and toggles its collected
 * state through CMallModel, then passes each result to GoodsDetailActivity. showSpec builds a
 * bottom dialog where the user picks a spec tag and a quantity, and the shown price follows the
 * quantity. On submit, the choices are packed into a SubmitGoodsBean and SubmitOrderActivity is
 * started. Each request reads view!!.lifeSubject, so the view must be attached when a method is
 * called.
 */
package com.zenbeno.learnbai.com.presenter.mall

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.GlideUtil
import com.hedan.basedialoglibrary.BaseDialog
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.bean.GoodsCollectBean
import com.zenbeno.learnbai.bean.GoodsDetailBean
import com.zenbeno.learnbai.bean.SubmitGoodsBean
import com.zenbeno.learnbai.com.model.CMallModel
import com.zenbeno.learnbai.com.view.mall.GoodsDetailActivity
import com.zenbeno.learnbai.com.view.mall.SubmitOrderActivity
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.widget.PreViewContractAdderView
import com.renvalor.news.utils.showToast
import com.renvalor.news.utils.startIntent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class GoodsDetailActivityPresenter : BasePresenter<GoodsDetailActivity,CMallModel>() {

    override fun initModel(): Class<CMallModel> {
        return CMallModel::class.java
    }

    fun goodsDetail(id:Int){
        // The id is sent as a string under "id". The callbacks use view?, so a response that
        // arrives after the view is null is dropped without a crash.
        model.goodsDetail(mapOf("id" to id.toString()),view!!.lifeSubject,object : NetObserver<GoodsDetailBean>(){
            override fun onNext(code: Int, message: String, t: GoodsDetailBean) {
                view?.goodsDetail(t)
            }
            override fun onError(errType: Int, errMessage: String) {
                // NetObserver's default error handling runs first, and only then is the view told
                // that the detail load failed.
                super.onError(errType, errMessage)
                view?.goodsDetailError()
            }
        })
    }

    /**
     * 收藏和取消收藏
     */
    fun goodsCollect(id:Int) {
        // A single request toggles the state, and the whole GoodsCollectBean goes back to the
        // view.
        model.goodsCollect(mapOf("id" to id.toString()),view!!.lifeSubject,object : NetObserver<GoodsCollectBean>(showDialog = true){
            override fun onNext(code: Int, message: String, t: GoodsCollectBean) {
                view?.goodsCollect(t)
            }
        })
    }

    /**
     * Holds the dialog from the latest showSpec call so that the close and submit handlers can
     * dismiss it. Each call replaces it with a new dialog.
     */
    private var specDialog: BaseDialog?= null
    fun showSpec(specList: List<String>, cover: String, only: Int, goodsId:Int ,title:String ,pirce:Double) {
        specDialog = BaseDialog.Builder(view)
            .setViewId(R.layout.dialog_goods_spec)//设置dialog布局
            .setGravity(Gravity.BOTTOM)
            .setWidthdp(360)//设置dialog宽
            .setAnimation(R.style.Scale_aniamtion)
            .isOnTouchCanceled(true)//设置点击屏幕外消失
            .addViewOnClickListener(R.id.ivClose){
                specDialog?.dismiss()
            }
            .builder()
        // The !! is safe here because specDialog was assigned just above. The child views are
        // looked up only after builder() has created the layout.
        val textView =specDialog!!.getView<TextView>(R.id.textView3)
        val tvNumber = specDialog!!.getView<TextView>(R.id.tvNumber)
        val ivGlide = specDialog!!.getView<ImageView>(R.id.shapeableImageView)
        val tagLayout = specDialog!!.getView<TagFlowLayout>(R.id.tagLayout)
        val addView = specDialog!!.getView<PreViewContractAdderView>(R.id.addView)
        val tvSubmit = specDialog!!.getView<TextView>(R.id.tvSubmit)
        specDialog!!.getView<ImageView>(R.id.ivClose).also {
            it.setOnClickListener {
                specDialog?.dismiss()
            }
        }
        textView.text = "¥"+pirce
        // only is the remaining stock. It also sets the upper limit of the quantity picker below.
        tvNumber.text = "库存：仅剩"+only
        GlideUtil.loadImageView(view,cover,ivGlide)
        addView.maxValue = only
        addView.setOnValueChangeListener {
            // The listener receives the new quantity, and the label shows unit price times
            // quantity. For example, pirce 12.5 and quantity 3 show "¥37.5".
            textView.text = "¥"+pirce*it
        }
        // Each spec string is shown as a TextView inflated from layout_spec. A tag's position is
        // its index in specList, and submit relies on this to look up the chosen spec.
        tagLayout.adapter = object : TagAdapter<String>(specList){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                return LayoutInflater.from(view).inflate(R.layout.layout_spec,parent,false).apply {
                    val textView = this as TextView
                    textView.text = t
                }
            }
        }
        tvSubmit.setOnClickListener {
            val set = tagLayout.selectedList
            // With no tag selected, a toast is shown and the dialog stays open. If several indices
            // are selected, the first one returned by the set's iterator is used.
            if (set.size!=0){
                // amount is quantity times unit price as a Double string, for example 2 × 9.9
                // gives "19.8". details and s_id are sent empty.
                val goodsBean = SubmitGoodsBean(
                    id = goodsId,//商品id
                    name = title,//商品名称
                    number = addView.value.toString(),//商品数量
                    details = "",//商品备注
                    s_id = "",//收货Id
                    spec = specList[set.iterator().next()],//商品规格
                    cover = cover,//封面图路径
                    amount = (addView.value * pirce).toString(),//该商品总价
                    price = pirce.toString()//该商品单价
                )
                // The bean goes under the key "goodsBean", and the dialog is dismissed only after
                // the new screen is started.
                view?.startIntent(SubmitOrderActivity::class.java, mapOf("goodsBean" to goodsBean))
                specDialog?.dismiss()
            }else {
                "请选择规格".showToast()
            }
        }
        specDialog?.show()
    }
}
