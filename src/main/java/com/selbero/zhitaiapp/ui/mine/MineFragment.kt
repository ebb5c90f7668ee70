/*
 * Backs the settings screen: its rows open other activities or localized web pages, clear the app
 * cache through a confirmation dialog, and check for updates. The update check asks HomeViewModel,
 * and the fragment observes updateBeanData, which either shows a "no update" toast or opens an
 * upgrade dialog that can start a download. validateCurrentInfo fills the language, version and
 * cache-size labels from current state. It runs on every resume and again shortly after the cache
 * is cleared.
 */
package com.selbero.zhitaiapp.ui.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.kongzueupdatesdk.v3.UpdateUtil
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.UpdateBean
import com.selbero.zhitaiapp.data.viewmodel.HomeViewModel
import com.selbero.zhitaiapp.databinding.DialogClearCacheBinding
import com.selbero.zhitaiapp.databinding.DialogUpgradeBinding
import com.selbero.zhitaiapp.databinding.FragmentMineBinding
import com.selbero.zhitaiapp.ui.backup.ArticleDetailActivity
import com.selbero.zhitaiapp.ui.backup.AutoBackupActivity
import com.selbero.zhitaiapp.ui.backup.LanguageSettingActivity
import com.selbero.zhitaiapp.ui.base.BaseFragment
import com.selbero.zhitaiapp.ui.web.WebActivity
import com.selbero.zhitaiapp.utils.CacheDataManager
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.setRichText
import java.util.Locale

class MineFragment : BaseFragment(R.layout.fragment_mine) {


    /**
     * Bound to the view the base class inflates, so it may only be touched between onViewCreated
     * and the view's destruction, which holds for every use here.
     */
    private val binding: FragmentMineBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to this fragment by viewModels(), so update results are observed only by this
     * screen's instance.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Set to a new UpdateUtil each time the user confirms a download; null until then.
     */
    var updateUtil: UpdateUtil? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.clAutoBackup.setOnClickListener {
            ActivityUtils.startActivity(AutoBackupActivity::class.java)
        }


        binding.clLanguageSetting.setOnClickListener {
            ActivityUtils.startActivity(LanguageSettingActivity::class.java)
        }
        // The type query parameter follows the app language: simplified Chinese gives 1,
        // traditional Chinese gives 3, and anything else gives 2. For example, an English locale
        // opens the page with type=2. The instruction and feedback rows use the same mapping.
        binding.clPrivacyPolicy.setOnClickListener {
            WebActivity.start(
                requireContext(),
                "",
                "https://service.example/index/index/privacy_agreement.html?type=${
                    when (CommonUtils.getLang()) {
                        Locale.SIMPLIFIED_CHINESE -> 1

                        Locale.TRADITIONAL_CHINESE -> 3

                        else -> 2
                    }
                }"
            )
        }
        binding.clAboutUs.setOnClickListener {
            ArticleDetailActivity.start(requireContext(), 1, 3)

        }
        binding.clInstruction.setOnClickListener {
            WebActivity.start(
                requireContext(),
                "",
                "https://service.example/index/index/help_center.html?type=${
                    when (CommonUtils.getLang()) {
                        Locale.SIMPLIFIED_CHINESE -> 1

                        Locale.TRADITIONAL_CHINESE -> 3

                        else -> 2
                    }
                }"
            )
        }
        binding.clHelpFeedback.setOnClickListener {
            WebActivity.start(
                requireContext(),
                "",
                "https://service.example/index/index/feedback.html?type=${
                    when (CommonUtils.getLang()) {
                        Locale.SIMPLIFIED_CHINESE -> 1

                        Locale.TRADITIONAL_CHINESE -> 3

                        else -> 2
                    }
                }"
            )
        }
        binding.clClearCache.setOnClickListener {
            // The dialog shows the current total cache size. Confirming clears the cache, closes
            // the dialog and shows a success tip.
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_clear_cache) {
                override fun onBind(
                    dialog: CustomDialog?,
                    v: View?
                ) {
                    val binding = DialogClearCacheBinding.bind(v!!)
                    binding.tvSize.text = CacheDataManager.getTotalCacheSize(requireContext())
                    binding.tvCancel.setOnClickListener {
                        dialog?.dismiss()
                    }
                    binding.tvConfirm.setOnClickListener {
                        CacheDataManager.clearAllCache(requireContext())
                        dialog?.dismiss()
                        TipDialog.show(getString(R.string.clear_success), WaitDialog.TYPE.SUCCESS)
                        // After 777 ms the labels are rebuilt, so tvCacheSize shows the size left
                        // after clearing instead of the old value.
                        mHandler.postDelayed({
                            validateCurrentInfo()
                        }, 777)

                    }

                }


            })
                .setMaskColor(ColorUtils.getColor(R.color.dialogMaskColor))
        }

        binding.clVersionCheck.setOnClickListener {
            homeViewModel.getUpdate()
        }
        // A null value means the check found no update and only produces a toast. A non-null value
        // opens the upgrade dialog. Observing with viewLifecycleOwner stops delivery once the view
        // is destroyed.
        homeViewModel.updateBeanData.observe(viewLifecycleOwner) { updateBean: UpdateBean? ->
            if (updateBean == null) {
                getString(R.string.no_update_hint).showToast()
                return@observe
            }
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_upgrade) {
                override fun onBind(
                    dialog: CustomDialog?,
                    v: View?
                ) {
                    val binding = DialogUpgradeBinding.bind(v!!)
                    binding.tvVersion.text = updateBean.new_version
                    binding.tvContent.setRichText(updateBean.content)
                    binding.tvCancel.setOnClickListener {
                        dialog?.dismiss()
                    }


                    // A nonzero enforce hides Cancel, and setCancelable below blocks dismissing by
                    // back or mask, so confirming is the only way out. For example, enforce=1
                    // leaves just the confirm button, while enforce=0 shows both.
                    binding.tvCancel.visibility = if (updateBean.enforce != 0) {
                        View.GONE
                    } else View.VISIBLE
                    binding.tvConfirm.setOnClickListener {
                        dialog?.dismiss()
                        // The download only starts when a url is present. With an empty or null
                        // url, confirming just closes the dialog.
                        if (!updateBean.url.isNullOrEmpty()) {
                            showToast(getString(R.string.start_download))
                            updateUtil = UpdateUtil(requireContext())
                            updateUtil!!.start(updateBean.url)
                        }
                    }

                }


            }).setMaskColor(ColorUtils.getColor(R.color.dialogMaskColor))
                .setCancelable(updateBean.enforce == 0)
        }


    }

    /**
     * Uses the same three-way locale split as the web links: simplified Chinese, traditional
     * Chinese, and English for every other locale. It also fills in the version name and the
     * formatted total cache size.
     */
    fun validateCurrentInfo() {
        when (CommonUtils.getLang()) {

            Locale.SIMPLIFIED_CHINESE -> {
                binding.tvCurrentLanguage.text =
                    StringUtils.getString(R.string.language_chines_simplify)
            }

            Locale.TRADITIONAL_CHINESE -> {
                binding.tvCurrentLanguage.text =
                    StringUtils.getString(R.string.language_chinese_traditional)
            }

            else -> {
                binding.tvCurrentLanguage.text =
                    StringUtils.getString(R.string.language_english)
            }
        }
        binding.tvCurrentVersion.text =
            StringUtils.getString(R.string.current_version_mine, AppUtils.getAppVersionName())
        binding.tvCacheSize.text = StringUtils.getString(
            R.string.current_cache, CacheDataManager.getTotalCacheSize(
                requireContext()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Status bar styling and labels are reapplied on each resume, so a language changed in
        // LanguageSettingActivity or a cache change shows when this screen is visible again.
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        validateCurrentInfo()

        // Logs, under the tag "MIME", the language LanguageUtils reports for the app context, for
        // comparison with the label chosen by CommonUtils.getLang.
        LogUtils.eTag("MIME", "current language : ${LanguageUtils.getAppContextLanguage()}")

    }

}
