/*
 * Shows a first-launch guide of three full-screen images in a banner, and tapping the third image
 * records that the first launch is over, opens AdActivity and closes this screen. BaseActivity
 * drives setup through initView, and the data and listener hooks here are left empty.
 */
package com.selbero.zhitaiapp.ui.guide

import android.view.ViewGroup
import android.widget.ImageView

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.LayoutGuidePageBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.ui.main.AdActivity
import com.selbero.zhitaiapp.utils.CommonUtils

/**
 * Description: 引导页
 */
class GuidePageActivity: BaseActivity(R.layout.layout_guide_page) {

    private val binding by viewBinding<LayoutGuidePageBinding>(CreateMethod.BIND)

    override fun initView() {
        supportActionBar?.hide()
        // The list order sets the page order, so guide3 sits at position 2, the page whose tap
        // ends the guide.
        val guideList = listOf(R.drawable.guide1, R.drawable.guide2, R.drawable.guide3)
        val bannerAdapter = object : BannerImageAdapter<Int>(guideList) {
            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val imageView = ImageView(parent.context)
                //注意，必须设置为match_parent，
                //这个是viewpager2强制要求的
                imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // CENTER_CROP fills the whole page and trims any overflow, so images with other
                // aspect ratios leave no gaps.
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                return BannerImageHolder(imageView)
            }

            override fun onBindView(
                holder: BannerImageHolder?,
                data: Int?,
                position: Int,
                size: Int
            ) {
                // Glide loads the drawable resource id from the list into the holder's ImageView.
                Glide.with(mContext).load(data!!).into(holder!!.imageView)
                holder.imageView.setOnClickListener {
                    // Each page gets a click listener, but only a tap on position 2, the last of
                    // the three images, does anything.
                    if (position == 2) {
                        // 引导结束，不再是首次启动
                        CommonUtils.setFirstLaunch(false)
                        ActivityUtils.startActivity(AdActivity::class.java)
                        finish()
                    }
                }
            }
        }.apply {
            // The false argument and isAutoLoop(false) keep the pager from wrapping or moving by
            // itself, so the user swipes through to the last page.
            binding.banner.setAdapter(this, false)
            binding.banner.isAutoLoop(false)
            binding.banner.indicator = CircleIndicator(this@GuidePageActivity)
        }
    }

    override fun onPause() {
        // This runs before super on every pause, so leaving this screen for AdActivity plays no
        // window animation.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun requestData() {
    }

    override fun addDataObserver() {
    }

    override fun addClickListener() {
    }
}
