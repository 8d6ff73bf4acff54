/*
 * Hosts a BaseWebView in a fragment: scrolling is turned off once the view exists, setContent
 * pushes text into it, and the web view is torn down when the fragment is destroyed.
 */
package com.zenbeno.learnbai.com.view.mall

import com.sylario.frame.base.fragment.BaseFragment
import com.zenbeno.learnbai.R
import com.zenbeno.learnbai.widget.BaseWebView

class DetailFragment : BaseFragment() {
    override fun initData() {

    }

    override fun initEvent() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_detail
    }

    override fun initView() {
        view!!.findViewById<BaseWebView>(R.id.webView).isScroll(false)
    }

    /**
     * Must be called after initView has run, since a missing view throws on the !! access.
     */
    fun setContent(content: String) {
        view!!.findViewById<BaseWebView>(R.id.webView).loadText(content)
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<BaseWebView>(R.id.webView)?.onDestroy()
    }

}
