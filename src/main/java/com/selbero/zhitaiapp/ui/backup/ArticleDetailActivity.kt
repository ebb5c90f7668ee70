/*
 * Shows either one banner or one article as a title above a rich-text body. Callers open it
 * through start, which puts the id and type extras. initView reads those extras and asks
 * HomeViewModel for banner detail (type 0) or article detail (type 1). The observers set up in
 * addDataObserver then fill the same two views from whichever LiveData receives a result.
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.HomeViewModel
import com.selbero.zhitaiapp.databinding.ActivityArticleDetailBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.setRichText
import java.util.Locale

class ArticleDetailActivity : BaseActivity(R.layout.activity_article_detail) {
    private val binding: ActivityArticleDetailBinding by viewBinding()
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * If the extra is missing this is 0, so a launch without "type" is handled as a banner
     * request.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    /**
     * This is also 0 when the extra is absent, and it is passed to the view model as a string, for
     * example 42 becomes "42".
     */
    private val id: Int by lazy { intent.getIntExtra("id", 0) }

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int, id: Int) {
            val intent =
                Intent(context, ArticleDetailActivity::class.java).apply {
                    putExtra("id", id)
                    putExtra("type", type)
                }
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initView() {
        setStatusBar(this@ArticleDetailActivity, binding.flToolBar, R.color.colorTransparent, false)
        // A type other than 0 or 1 sends no request, so the title and content keep whatever the
        // layout sets.
        when (type) {
            0 ->
                homeViewModel.getBannerDetail(id.toString())
            1 ->
                homeViewModel.getArticleDetail(id.toString())
        }
    }

    override fun requestData() {

    }

    override fun addDataObserver() {
        // A null result is skipped and the views keep their earlier text; banner name and detail
        // are shown as received, with no choice of language.
        homeViewModel.bannerDetailData.observe(this) {
            it?.apply {
                binding.tvTitle.text = name
                binding.tvTitle.invalidate()
                binding.tvContent.setRichText(detail)
            }
        }
        homeViewModel.articleData.observe(this) {
            it?.apply {
                val lang = CommonUtils.getLang()
                // When getLang returns simplified Chinese, the base fields are used; traditional
                // Chinese uses the complex* fields; any other value falls through to the en*
                // fields.
                val name = when (lang){
                    Locale.SIMPLIFIED_CHINESE -> name
                    Locale.TRADITIONAL_CHINESE -> complexname
                    else -> {
                        enname
                    }
                }
                val detail = when (lang){
                    Locale.SIMPLIFIED_CHINESE -> detail
                    Locale.TRADITIONAL_CHINESE -> complexdetail
                    else -> {
                        endetail
                    }
                }
                binding.tvTitle.text = name
                binding.tvTitle.invalidate()
                binding.tvContent.setRichText(detail)
            }
        }
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }
}
