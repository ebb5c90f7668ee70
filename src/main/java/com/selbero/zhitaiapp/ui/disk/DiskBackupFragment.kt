/*
 * Hosts the on-disk backup screen: three tab views pick image, video or music pages in a
 * ViewPager2, and a fourth tab opens a document list. Tab clicks and page changes both go through
 * validateType, which keeps curChooseType, the highlighted tab, the pager position and the
 * select-all text in step. Select-all works both ways: tapping the label pushes selectAll to
 * resumed pages, and the current page reports back through selectAllListener. The document tab
 * sets needJump and curJumpType before asking appViewModel to load a folder, and the
 * curPhoneFolderListData observer uses that flag to open the next screen.
 */
package com.selbero.zhitaiapp.ui.disk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.databinding.FragmentDiskBackupBinding
import com.selbero.zhitaiapp.file.getMimeType
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isMusicFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.adapter.MyFragmentPager2Adapter
import com.selbero.zhitaiapp.ui.backup.BackupFileListActivity
import com.selbero.zhitaiapp.ui.backup.BackupFileListFragment
import com.selbero.zhitaiapp.ui.base.BaseFragment
import com.selbero.zhitaiapp.ui.phone.DiskViewModel
import com.selbero.zhitaiapp.ui.phone.DocumentListActivity
import com.selbero.zhitaiapp.utils.ktx.hideLoading
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.picture.GlideEngine
import java.io.File

/**
 * 硬盘文件 - 本机备份
 */
class DiskBackupFragment : BaseFragment(R.layout.fragment_disk_backup) {

    private val binding by viewBinding<FragmentDiskBackupBinding>(CreateMethod.BIND)

    /**
     * Application-scoped, so the folder data observed below is shared beyond this fragment's
     * lifetime.
     */
    private val appViewModel by lazy {
        getApplicationScopeViewModel(AppViewModel::class.java)
    }
    private val diskViewModel by viewModels<DiskViewModel>()

    /**
     * Only read by the cancel button of the transfer dialog; when it is null, cancel just
     * dismisses the dialog.
     */
    private var fileTransferTask: ThreadUtils.Task<Boolean>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swiping is turned off, so pages change only through the tab clicks that call
        // validateType.
        binding.viewPager.isUserInputEnabled = false

        // Each tab stores its index and lets validateType update the highlight and the pager; for
        // example, tapping video sets 1 and the pager moves to item 1.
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
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                KeyboardUtils.hideSoftInput(binding.etSearch)
            }
        }

        // Chooses the direction from the label text: if it contains the cancel text (ignoring
        // case), everything is taken as selected, so the label resets and pages deselect;
        // otherwise the reverse.
        binding.tvSelectAll?.setOnClickListener {
            if (binding.tvSelectAll!!.text.contains(getString(R.string.cancel_select_all), true)) {
                binding.tvSelectAll!!.text = getString(R.string.select_all)
                validateSelectAllStatus(false)
            } else {
                binding.tvSelectAll!!.text = getString(R.string.cancel_select_all)
                validateSelectAllStatus(true)
            }
        }

        // Does not call validateType, because document has no pager page; it opens a separate
        // activity instead.
        binding.flTabDocument.setOnClickListener {
            curChooseType = 3
            val diskPath = StorageVolumeListLiveData.getHardDrive()?.getDirectoryCompat()
            // With no hard drive, the shared folder data is cleared and the document list opens at
            // once, without loading.
            if (diskPath == null) {
                appViewModel.clearCurPhoneFileListData()
                DocumentListActivity.start(requireContext(), true)
                return@setOnClickListener
            }
            showLoading()
            val documentFileInfo = File(diskPath.path + File.separator + "My PSSD/Document")
            // Set before the folder request so that the observer, which also fires for unrelated
            // updates, knows this emission should open a screen.
            needJump = true
            curJumpType = curChooseType
            showLoading()
            appViewModel.setCurrentFileFolder(documentFileInfo, type = curJumpType)
        }

        // Hides the loading indicator on every emission, but navigates only when needJump is set,
        // and resets it first so the jump happens once.
        appViewModel.curPhoneFolderListData.observe(viewLifecycleOwner) {
            hideLoading()
            if (needJump) {
                needJump = false
                when (curJumpType) {
                    // Media types 0 to 2 open the backup list with the same index as its page
                    // type.
                    0,
                    1,
                    2 ->
                        BackupFileListActivity.start(requireContext(), curJumpType, isInDisk = true)

                    3 ->
                        DocumentListActivity.start(requireContext(), true)
                }
            }
        }

        binding.viewPager.adapter = MyFragmentPager2Adapter(this, fragments)
        // Keeps curChooseType equal to the shown page, so validateType's currentItem check does
        // not call setCurrentItem again.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                curChooseType = position
                validateType()
            }
        })
    }

    /**
     * Lazily built once; list index equals the pageType argument, which validateType relies on
     * when it matches pages to curChooseType.
     */
    private val fragments: List<BackupFileListFragment> by lazy {
        listOf<BackupFileListFragment>(
            BackupFileListFragment().apply {
                arguments = bundleOf(
                    "pageType" to 0,
                    "isInDisk" to true,
                )
            },
            BackupFileListFragment().apply {
                arguments = bundleOf(
                    "pageType" to 1,
                    "isInDisk" to true,
                )
            },
            BackupFileListFragment().apply {
                arguments = bundleOf(
                    "pageType" to 2,
                    "isInDisk" to true,
                )
            },
        )
    }

    /**
     * Attached only to the current page, so only that page can change the shared label to reflect
     * its own selection state.
     */
    private val selectAllListener: BackupFileListFragment.OnSelectAllListener =
        object : BackupFileListFragment.OnSelectAllListener {
            override fun onSelectAll(isSelect: Boolean) {
                binding.tvSelectAll.text =
                    if (isSelect) getString(R.string.cancel_select_all)
                    else getString(R.string.select_all)
            }
        }

    // 0:图片 1:视频 2:音乐 3:文档
    private var curChooseType: Int = -1

    /**
     * Holds the type that started a pending folder load, so later tab changes do not change where
     * the observer navigates.
     */
    private var curJumpType = 0
    private var needJump = false

    /**
     * Shows a progress dialog whose cancel button sets the title, cancels fileTransferTask if any,
     * then dismisses.
     */
    private fun transferFiles(path: String) {
        LogUtils.e("开始任务")
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val dialogBinding = DialogBackupProgressBinding.bind(v!!)
                dialogBinding.tvCancel.setOnClickListener {
                    dialogBinding.tvTitle.setText(getString(R.string.trans_progress))
                    fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        })
            .show(requireActivity())
    }

    /**
     * Only request code 0 with RESULT_OK and a non-null intent gets through; a missing path extra
     * becomes an empty string.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //结果码是否正确
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    //得到返回的数据
                    val path = data.getStringExtra("path") ?: ""
                    transferFiles(path)
                }
            }
        }
    }

    /**
     * Does nothing when the search box has no focus, so calling it repeatedly is harmless.
     */
    private fun clearSearchFocus() {
        if (binding.etSearch.hasFocus()) {
            binding.etSearch.clearFocus()
            KeyboardUtils.hideSoftInput(binding.etSearch)
        }
    }

    /**
     * Routes by file type, checking image first: images open in a one-item viewer at index 0,
     * video and audio in the picture selector preview, and anything else in a system chooser.
     */
    private fun openFile(path: String) {
        if (isImageFile(path)) {
            val imageList = listOf(path)
            ImagePreview.getInstance()
                .setContext(requireContext())
                .setImageList(imageList)
                .setIndex(0)
                .setEnableDragClose(true) //开启图片下拉关闭功能
                .setShowDownButton(false)
                .start()
        } else if (isVideoFile(path) || isMusicFile(path)) {
            // The preview takes a list, so the single file is wrapped and opened at position 0.
            val selectList: ArrayList<LocalMedia> = arrayListOf<LocalMedia>()
            //类型:isVideo:视频 isMusic:音频
            val mLocalMedia = LocalMedia.generateLocalMedia(requireContext(), path)
            selectList.add(mLocalMedia)
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    // Returning false and leaving delete empty means long-press and delete in the
                    // preview do nothing here.
                    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                        return false
                    }

                    override fun onPreviewDelete(position: Int) {
                    }
                })
                .startActivityPreview(0, true, selectList)
        } else {
            //文件类型
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK and the read grant let the chosen external app open the file URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            //设置类型
            val data = UriUtils.file2Uri(File(path))
            intent.setDataAndType(data, getMimeType(path))
            val chooser = Intent.createChooser(intent, "")
            startActivity(chooser)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Pages that are not resumed are skipped, so only the visible page applies the selection.
     */
    private fun validateSelectAllStatus(isSelect: Boolean) {
        fragments.forEach {
            if (it.isResumed)
                it.selectAll(isSelect)
        }
    }

    /**
     * Exactly one tab is highlighted for indexes 0 to 3; any other value, such as the initial -1,
     * leaves all four cleared.
     */
    private fun validateType() {
        binding.flTabImage.isSelected = curChooseType == 0
        binding.flTabVideo.isSelected = curChooseType == 1
        binding.flTabMusic.isSelected = curChooseType == 2
        binding.flTabDocument.isSelected = curChooseType == 3

        if (binding.viewPager.currentItem != curChooseType)
            binding.viewPager.setCurrentItem(curChooseType, true)

        // Every type switch starts with nothing selected, so the label is reset before the pages
        // are cleared.
        binding.tvSelectAll.text = getString(R.string.select_all)
        validateSelectAllStatus(false)
        // Clears all pages, not only resumed ones, then gives the listener only to the page whose
        // index matches curChooseType and removes it from the others.
        fragments.forEachIndexed { index, it ->
            it.selectAll(false)
            if (index == curChooseType) {
                it.setSelectAllListener(selectAllListener)
            } else {
                it.setSelectAllListener(null)
            }
        }
    }
}
