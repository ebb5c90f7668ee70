/*
 * Shows three backup file lists (image, video, music) as pages of a ViewPager2 that cannot be
 * swiped, plus a document tab that loads documents and opens a separate screen. Tab taps and page
 * changes both set curChooseType and call validateType, which syncs the tab highlights, the
 * current page and the select-all label. validateType attaches the select-all listener only to the
 * current page, so the label tracks that page alone. Document loading goes through
 * PhoneViewModel's live data, gated by needJump.
 */
package com.selbero.zhitaiapp.ui.phone

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ThreadUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.FragmentPhoneBinding
import com.selbero.zhitaiapp.ui.adapter.MyFragmentPager2Adapter
import com.selbero.zhitaiapp.ui.backup.BackupFileListFragment
import com.selbero.zhitaiapp.ui.base.BaseFragment
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading

class PhoneFragment : BaseFragment(R.layout.fragment_phone) {

    private val binding by viewBinding(FragmentPhoneBinding::bind)

    private val phoneViewModel: PhoneViewModel by viewModels()

    private val appViewModel: AppViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }

    private val originalList: List<FakeFile> by lazy { ArrayList() }

    private var fileTransferTask: ThreadUtils.Task<Boolean>? = null

    private var curChooseType = 0

    private var curJumpType = 0

    private var needJump = false

    /**
     * Built once and reused by the adapter, validateType and validateSelectAllStatus, so calls
     * reach the pages actually shown. List index equals pageType and curChooseType, 0 to 2.
     */
    private val fragments by lazy {
        listOf(
            BackupFileListFragment().apply {
                arguments = bundleOf("pageType" to 0, "isInDisk" to false)
            },
            BackupFileListFragment().apply {
                arguments = bundleOf("pageType" to 1, "isInDisk" to false)
            },
            BackupFileListFragment().apply {
                arguments = bundleOf("pageType" to 2, "isInDisk" to false)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.isUserInputEnabled = false
        binding.tvSelectAll?.apply {
            setOnClickListener {
                // The label doubles as state: if it shows the cancel text, all items are selected,
                // so this tap clears them and flips the label back. The match ignores case.
                if (binding.tvSelectAll!!.text.contains(getString(R.string.cancel_select_all), true)) {
                    binding.tvSelectAll!!.text = getString(R.string.select_all)
                    validateSelectAllStatus(false)
                } else {
                    binding.tvSelectAll!!.text = getString(R.string.cancel_select_all)
                    validateSelectAllStatus(true)
                }
            }
        }
        binding.flTabImage.setOnClickListener {
            curChooseType = 0
            validateType()
        }
        binding.flTabVideo.setOnClickListener {
            curChooseType = 1
            validateType()
        }
        binding.flTabMusic.setOnClickListener {
            curChooseType = 2
            validateType()
        }
        binding.flTabDocument.setOnClickListener {
            // needJump is set before the request so the observer can tell this result came from a
            // tap.
            showLoading()
            needJump = true
            phoneViewModel.getAllDocuments()
        }
        // A list that a tap asked for is stored in the application-scoped model and opens the
        // document screen. A re-created view is handed the kept list again and opens nothing.
        phoneViewModel.documentListData.observe(viewLifecycleOwner) { result ->
            hideLoading()
            // Loading is hidden for every result, including ones that open nothing.
            if (!needJump) return@observe
            needJump = false
            appViewModel.setDocumentList(result)
            DocumentListActivity.start(requireContext(),false)
        }
        binding.viewPager.adapter = MyFragmentPager2Adapter(this, fragments)
        // With swiping off, page changes come from setCurrentItem in validateType. For example,
        // tapping video sets curChooseType to 1 and moves to page 1. This callback then fires with
        // position 1 and runs validateType again, which skips the scroll because currentItem
        // already equals 1.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                curChooseType = position
                validateType()
            }
        })
        // The initial call highlights the image tab and hooks the listener to the first page.
        validateType()
    }

    /**
     * Pages report selection changes here. Only the current page holds this listener, so hidden
     * pages cannot change the label.
     */
    private val selectAllListener = object : BackupFileListFragment.OnSelectAllListener {
        override fun onSelectAll(isSelect: Boolean) {
            binding.tvSelectAll.text = if (isSelect) getString(R.string.cancel_select_all) else getString(R.string.select_all)
        }
    }

    /**
     * Only pages in the resumed state get the call. Other pages are skipped.
     */
    private fun validateSelectAllStatus(isSelect: Boolean) {
        fragments.forEach { fragment ->
            if (fragment.isResumed) {
                fragment.selectAll(isSelect)
            }
        }
    }

    private fun validateType() {
        binding.flTabImage.isSelected = curChooseType == 0
        binding.flTabVideo.isSelected = curChooseType == 1
        binding.flTabMusic.isSelected = curChooseType == 2
        binding.flTabDocument.isSelected = curChooseType == 3
        if (binding.viewPager.currentItem != curChooseType) {
            binding.viewPager.setCurrentItem(curChooseType, true)
        }
        // Every type change resets the label and clears selection. A new tab always starts with
        // nothing selected.
        binding.tvSelectAll.text = getString(R.string.select_all)
        validateSelectAllStatus(false)
        // Unlike validateSelectAllStatus, this clears every page whether resumed or not, then
        // swaps the listener so only the chosen index keeps it.
        fragments.forEachIndexed { index, fragment ->
            fragment.selectAll(false)
            if (index == curChooseType) {
                fragment.setSelectAllListener(selectAllListener)
            } else {
                fragment.setSelectAllListener(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar is reapplied on each resume, with the fake toolbar view and a transparent
        // colour.
        setStatusBar(binding.vFakeToolbar, R.color.colorTransparent, false)
    }

}
