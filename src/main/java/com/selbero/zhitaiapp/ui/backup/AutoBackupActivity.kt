/*
 * Lets the user turn automatic backup on or off for four categories: images, contacts, music and
 * documents. The selected state of each switch mirrors a flag kept by CommonUtils. initView loads
 * the four flags, records them as a snapshot and paints the status labels. Each accepted tap flips
 * one switch, repaints the labels, saves that flag and posts an AUTO_BACKUP_CHANGED event. Taps
 * are refused with a toast while AppViewModel's isAutoBackupStatus is true, and onDestroy clears
 * that status if any switch ends up different from the snapshot.
 */
package com.selbero.zhitaiapp.ui.backup

import android.graphics.Color
import by.kirich1409.viewbindingdelegate.viewBinding
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivityAutoBackupBinding
import com.selbero.zhitaiapp.ui.base.BaseActivity
import com.selbero.zhitaiapp.utils.CommonEvent
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import org.greenrobot.eventbus.EventBus
import java.util.Timer

class AutoBackupActivity : BaseActivity(R.layout.activity_auto_backup) {
    private val binding: ActivityAutoBackupBinding by viewBinding()
    private val appViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    /**
     * These four fields hold the switch states as loaded in initView. They are never written after
     * that, so onDestroy can compare against them.
     */
    private var mImageBackupStatus = false
    private var mAddressBookBackupStatus = false
    private var mMusicBackupStatus = false
    private var mDocumentBackupStatus = false
    private var timer: Timer? = null

    override fun initView() {
        setStatusBar(this@AutoBackupActivity, binding.flToolBar, R.color.colorTransparent, false)
        binding.apply {
            // A switch's isSelected state stands for its flag throughout the screen; every read
            // and write of a setting goes through it.
            ivImageSwitch.isSelected = CommonUtils.isAlbumAutoBackup()
            ivAddressBookSwitch.isSelected = CommonUtils.isContactAutoBackup()
            ivMusicSwitch.isSelected = CommonUtils.isMusicAutoBackup()
            ivDocumentSwitch.isSelected = CommonUtils.isDocumentAutoBackup()
            mImageBackupStatus = binding.ivImageSwitch.isSelected
            mAddressBookBackupStatus = binding.ivAddressBookSwitch.isSelected
            mMusicBackupStatus = binding.ivMusicSwitch.isSelected
            mDocumentBackupStatus = binding.ivDocumentSwitch.isSelected
            // This runs after the states are set, so the labels match the stored flags from the
            // first frame.
            validateBackupStatus()
        }
    }

    override fun requestData() {

    }

    override fun addDataObserver() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the final state of each switch counts. Turning images on and then off again matches
        // the snapshot and clears nothing, while any net change in one of the four triggers the
        // clear.
        if (mImageBackupStatus != binding.ivImageSwitch.isSelected
            || mAddressBookBackupStatus != binding.ivAddressBookSwitch.isSelected
            || mMusicBackupStatus != binding.ivMusicSwitch.isSelected
            || mDocumentBackupStatus != binding.ivDocumentSwitch.isSelected
        ) {
            appViewModel.clearAutoBackupStatus()
        }
    }

    /**
     * Rebuilds all four labels from the current switch states, not just the one that changed. Each
     * label reads "open already" in #0183FF when its switch is selected, and "no enable" in
     * #B5B5B7 otherwise.
     */
    private fun validateBackupStatus() {
        binding.apply {
            tvImageBackupInfo.text =
                if (ivImageSwitch.isSelected) getString(R.string.open_already) else getString(R.string.auto_backup_no_enable)
            tvAddressBookInfo.text =
                if (ivAddressBookSwitch.isSelected) getString(R.string.open_already) else getString(
                    R.string.auto_backup_no_enable
                )
            tvMusicInfo.text =
                if (ivMusicSwitch.isSelected) getString(R.string.open_already) else getString(
                    R.string.auto_backup_no_enable
                )
            tvDocumentInfo.text =
                if (ivDocumentSwitch.isSelected) getString(R.string.open_already) else getString(
                    R.string.auto_backup_no_enable
                )

            tvImageBackupInfo.setTextColor(
                if (ivImageSwitch.isSelected) Color.parseColor("#0183FF") else Color.parseColor(
                    "#B5B5B7"
                )
            )
            tvAddressBookInfo.setTextColor(
                if (ivAddressBookSwitch.isSelected) Color.parseColor("#0183FF") else Color.parseColor(
                    "#B5B5B7"
                )
            )
            tvMusicInfo.setTextColor(
                if (ivMusicSwitch.isSelected) Color.parseColor("#0183FF") else Color.parseColor(
                    "#B5B5B7"
                )
            )
            tvDocumentInfo.setTextColor(
                if (ivDocumentSwitch.isSelected) Color.parseColor("#0183FF") else Color.parseColor(
                    "#B5B5B7"
                )
            )
        }
    }

    override fun addClickListener() {
        binding.apply {
            ivBack.setOnClickListener {
                finish()
            }

            ivImageSwitch.setOnClickListener {
                // This check comes first, so nothing is toggled, saved or posted while the status
                // is true. Otherwise the order is flip, repaint, save the new state, then notify
                // listeners through EventBus.
                if (checkAutoBackup()) {
                    showToast(R.string.auto_backup_forbid_operate)
                } else {
                    ivImageSwitch.isSelected = !ivImageSwitch.isSelected
                    validateBackupStatus()
                    CommonUtils.setAlbumAutoBackup(ivImageSwitch.isSelected)
                    EventBus.getDefault().post(CommonEvent(CommonEvent.AUTO_BACKUP_CHANGED))
                }
            }
            // Same guard and sequence as the image switch, applied to the contact flag.
            ivAddressBookSwitch.setOnClickListener {
                if (checkAutoBackup()) {
                    showToast(R.string.auto_backup_forbid_operate)
                } else {
                    ivAddressBookSwitch.isSelected = !ivAddressBookSwitch.isSelected
                    validateBackupStatus()
                    CommonUtils.setContactAutoBackup(ivAddressBookSwitch.isSelected)
                    EventBus.getDefault().post(CommonEvent(CommonEvent.AUTO_BACKUP_CHANGED))
                }
            }

            // Same guard and sequence, applied to the music flag.
            ivMusicSwitch.setOnClickListener {
                if (checkAutoBackup()) {
                    showToast(R.string.auto_backup_forbid_operate)
                } else {
                    ivMusicSwitch.isSelected = !ivMusicSwitch.isSelected
                    validateBackupStatus()
                    CommonUtils.setMusicAutoBackup(ivMusicSwitch.isSelected)
                    EventBus.getDefault().post(CommonEvent(CommonEvent.AUTO_BACKUP_CHANGED))
                }
            }

            // Same guard and sequence, applied to the document flag.
            ivDocumentSwitch.setOnClickListener {
                if (checkAutoBackup()) {
                    showToast(R.string.auto_backup_forbid_operate)
                } else {
                    ivDocumentSwitch.isSelected = !ivDocumentSwitch.isSelected
                    validateBackupStatus()
                    CommonUtils.setDocumentAutoBackup(ivDocumentSwitch.isSelected)
                    EventBus.getDefault().post(CommonEvent(CommonEvent.AUTO_BACKUP_CHANGED))
                }
            }
        }
    }

    private fun checkAutoBackup(): Boolean {
        // A null LiveData value counts as false, so switches can still be changed before the
        // status has ever been set.
        return appViewModel.isAutoBackupStatus.value == true
    }
}
