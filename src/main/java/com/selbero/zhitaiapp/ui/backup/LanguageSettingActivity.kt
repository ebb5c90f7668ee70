/*
 * Lets the user choose simplified Chinese, English or traditional Chinese by tapping one of three
 * icons. initView reads the stored language from CommonUtils into curLanguage, and
 * setLanguageStatus copies that index onto the icons' selected state. A tap is refused with a
 * toast while the app-wide AppViewModel reports auto backup as on. Otherwise it sets the index,
 * refreshes the icons and calls onChangeSuccess, which saves the locale string and applies it
 * after a delay on the main-thread handler.
 */
package com.selbero.zhitaiapp.ui.backup

import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.LanguageUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityLanguageSettingBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.util.Locale

class LanguageSettingActivity : BaseActivity(R.layout.activity_language_setting) {

    private val binding: ActivityLanguageSettingBinding by viewBinding()

    /**
     * Comes from BaseActivity's application-scoped provider, so this screen reads the same
     * auto-backup flag that other screens see.
     */
    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    /**
     * Language index: 0 is simplified Chinese, 1 is English, 2 is traditional Chinese. Both
     * setLanguageStatus and onChangeSuccess read it.
     */
    private var curLanguage = 0

    override fun addDataObserver() {
    }

    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)

        val lang = CommonUtils.getLang()
        // Only the two Chinese locales get their own index, so any other stored locale is shown as
        // 1.
        curLanguage = when {
            lang == Locale.SIMPLIFIED_CHINESE -> {
                0
            }
            lang == Locale.TRADITIONAL_CHINESE -> {
                2
            }
            else -> {
                1
            }
        }
        setLanguageStatus()
    }

    override fun requestData() {
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivSetEnglish.setOnClickListener {
            if (checkAutoBackup()) {
                showToast(R.string.auto_backup_forbid_operate)
            } else {
                curLanguage = 1
                setLanguageStatus()
                onChangeSuccess()
            }
        }
        binding.ivSetChineseSimple.setOnClickListener {
            if (checkAutoBackup()) {
                showToast(R.string.auto_backup_forbid_operate)
            } else {
                curLanguage = 0
                setLanguageStatus()
                onChangeSuccess()
            }
        }
        binding.ivSetChineseTraditional.setOnClickListener {
            if (checkAutoBackup()) {
                showToast(R.string.auto_backup_forbid_operate)
            } else {
                curLanguage = 2
                setLanguageStatus()
                onChangeSuccess()
            }
        }
    }

    private fun checkAutoBackup(): Boolean {
        // A null value counts as off, so a language can be chosen before the flag has ever been
        // set.
        return appViewModel.isAutoBackupStatus.value == true
    }

    private fun onChangeSuccess() {
        val locale: Locale = when (curLanguage) {
            1 -> {
                Locale.ENGLISH
            }
            2 -> {
                Locale.TRADITIONAL_CHINESE
            }
            else -> Locale.SIMPLIFIED_CHINESE
        }
        showToast(
            this@LanguageSettingActivity,
            getString(R.string.change_success)
        )
        CommonUtils.setLang(locale.toString())
        // The stored language is saved at once, but the default locale and LanguageUtils change
        // are applied 777 ms later, after the toast has been posted.
        mHandler.postDelayed({
            Locale.setDefault(locale)
            LanguageUtils.applyLanguage(
                locale, true
            )
        }, 777)
    }

    /**
     * The three checks use different indices, so at most one icon is selected at a time.
     */
    private fun setLanguageStatus() {
        binding.ivSetChineseSimple.isSelected = curLanguage == 0
        binding.ivSetEnglish.isSelected = curLanguage == 1
        binding.ivSetChineseTraditional.isSelected = curLanguage == 2
    }
}
