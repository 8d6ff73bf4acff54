package com.zenbeno.learnbai.com.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Banner 图片加载器: each banner page's image (a URL string) is loaded with Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // Glide picks how to load from path's runtime type, here a URL string.
        Glide.with(context).load(path).into(imageView)
    }
}
