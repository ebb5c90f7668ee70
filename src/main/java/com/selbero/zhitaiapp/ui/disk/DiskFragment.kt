/*
 * Shows a two-page pager with two tabs, one page for all files and one for backups, and keeps the
 * tab highlight and the visible page in step. Tab clicks and page swipes both store the chosen
 * index in curChooseType and then call validateType, which applies it to both views. On the first
 * view creation the index starts at 0.
 */
package com.selbero.zhitaiapp.ui.disk

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.FragmentDiskBinding
import com.selbero.zhitaiapp.ui.adapter.MyFragmentPager2Adapter
import com.selbero.zhitaiapp.ui.base.BaseFragment
import com.selbero.zhitaiapp.utils.ktx.setStatusBar

class DiskFragment : BaseFragment(R.layout.fragment_disk) {

    private val binding: FragmentDiskBinding by viewBinding(CreateMethod.BIND)
    /**
     * Selected tab index: 0 for tvFilesAll, 1 for tvFilesBackup, and -1 until onViewCreated first
     * picks 0.
     */
    private var curChooseType = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        if (curChooseType == -1) {
            curChooseType = 0
            validateType()
        }
    }

    private fun validateType() {
        binding.tvFilesAll.isSelected = curChooseType == 0
        binding.tvFilesBackup.isSelected = curChooseType == 1
        // After a swipe the pager already shows this page, so the scroll is skipped and only the
        // highlight changes.
        if (binding.viewPager.currentItem != curChooseType) {
            binding.viewPager.setCurrentItem(curChooseType, true)
        }
    }

    private fun initViewPager() {
        // Page order must match the tab indices: DiskAllFragment is page 0 and DiskBackupFragment
        // is page 1.
        binding.viewPager.adapter = MyFragmentPager2Adapter(
            this,
            arrayOf<BaseFragment>(
                DiskAllFragment::class.java.newInstance(),
                DiskBackupFragment::class.java.newInstance()
            ).toList()
        )

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            // A swipe to page 1 sets curChooseType to 1, so tvFilesBackup becomes the selected
            // tab.
            override fun onPageSelected(position: Int) {
                curChooseType = position
                validateType()
            }
        })

        binding.tvFilesAll.setOnClickListener {
            curChooseType = 0
            validateType()
        }
        binding.tvFilesBackup.setOnClickListener {
            curChooseType = 1
            validateType()
        }
    }

    override fun onResume() {
        super.onResume()
        setStatusBar(binding.flToolBar, R.color.colorTransparent, false)
    }
}
