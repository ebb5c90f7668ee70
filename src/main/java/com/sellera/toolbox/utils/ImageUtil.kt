/*
 * Wraps Glide to load URLs or drawable resources into ImageViews, preload URLs, or deliver Bitmaps
 * to a caller's Target. The ImageView methods do nothing when the view is null and give Glide the
 * view's context. The overloads without a loading argument pass the shared loading colour. Each
 * ImageView request uses that colour or id as both placeholder and error image, with the memory
 * cache on and disk caching set to ALL.
 */
package com.sellera.toolbox.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sellera.toolbox.R

object ImageUtil {
    /**
     * 加载URL图片
     */
    fun loadImage(url: String?, imageView: ImageView?) {
        loadImage(url, imageView, R.color.colorImageLoading)
    }

    /**
     * 加载URL图片 - 200*200
     */
    fun loadSmallImage(url: String?, imageView: ImageView?) {
        // Same options as loadImage, plus a 200×200 pixel size override.
        imageView?.let {
            val glideOptions = RequestOptions()
                .skipMemoryCache(false)
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.colorImageLoading)
                .error(R.color.colorImageLoading)

            Glide.with(it.context)
                .load(url)
                .apply(glideOptions)
                .into(it)
        }
    }

    /**
     * 预加载图片
     */
    fun preloadImage(context: Context, url: String?) {
        // Fetches into Glide's cache with no view attached.
        Glide.with(context)
            .load(url)
            .preload()
    }

    /**
     * loading is a resource id that is shown while the image loads and again if it fails.
     */
    fun loadImage(url: String?, imageView: ImageView?, loading: Int) {
        imageView?.let {
            val glideOptions = RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loading)
                .error(loading)

            Glide.with(it.context)
                .load(url)
                .apply(glideOptions)
                .into(it)
        }
    }

    /**
     * 加载图片绘图资源
     */
    fun loadImage(drawable: Int, imageView: ImageView?) {
        loadImage(drawable, imageView, R.color.colorImageLoading)
    }

    /**
     * 加载图片绘图资源
     */
    fun loadImage(drawable: Int, imageView: ImageView?, loading: Int) {
        imageView?.let {
            val glideOptions = RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(loading)
                .error(loading)

            Glide.with(it.context)
                .load(drawable)
                .apply(glideOptions)
                .into(it)
        }
    }

    fun loadBitmap(context: Context?, url: String?, target: Target<Bitmap>) {
        val glideOptions = RequestOptions()
            .placeholder(R.color.colorImageLoading)
            .error(R.color.colorImageLoading)

        // Unlike the ImageView overloads, a null context throws NullPointerException here. No disk
        // cache strategy is set, so Glide's default applies.
        Glide.with(context!!)
            .asBitmap()
            .apply(glideOptions)
            .load(url)
            .into(target)
    }
}
