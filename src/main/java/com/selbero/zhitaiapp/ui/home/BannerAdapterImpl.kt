/*
 * Binds banner pages to BannerBean items by loading each item's image_text into the page's image
 * view.
 */
package com.selbero.zhitaiapp.ui.home

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.selbero.zhitaiapp.data.BannerBean
import com.selbero.zhitaiapp.utils.loadImage

class BannerAdapterImpl(list: List<BannerBean>?) : BannerImageAdapter<BannerBean>(list) {
    override fun onBindView(holder: BannerImageHolder?, data: BannerBean?, position: Int, size: Int) {
        // Safe calls skip binding when holder or its imageView is null.
        holder?.imageView?.loadImage(data?.image_text)
        // Each page gets an empty click listener, so a tap does nothing.
        holder?.imageView?.setOnClickListener {
        }
    }
}
