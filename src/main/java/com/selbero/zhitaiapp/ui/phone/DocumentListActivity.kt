/*
 * Lists document files and lets the user search, sort, select, open, share, rename, delete and
 * copy them between the phone and an external disk, or restore them from a recycle-bin view.
 * Folder contents arrive through an application-scoped LiveData and become FakeFile items kept in
 * originalList, the unfiltered list that search, sort and deletion all start from before a list
 * goes to the adapter. The pageType extra decides which operation buttons appear, and every
 * selection change passes through validateFileOperationStatus. Copies and restores run as a
 * ThreadUtils task held in fileTransferTask, behind a progress dialog whose cancel button cancels
 * that task.
 */
package com.selbero.zhitaiapp.ui.phone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.databinding.ActivitySelectDocumentBinding
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.file.getMimeType
import com.selbero.zhitaiapp.file.parseToFakeFile
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.base.BaseFileListActivity
import com.selbero.zhitaiapp.ui.disk.SelectFolderActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.selbero.zhitaiapp.utils.DialogUtils
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showLoading
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.ktx.showToastLong
import java.io.File

/**
 * Screen started through start(), which supplies the isInDisk and pageType extras read lazily
 * below.
 */
class DocumentListActivity : BaseFileListActivity(R.layout.activity_select_document) {

    private val phoneViewModel: PhoneViewModel by viewModels()
    private val restoreViewModel: RestoreViewModel by viewModels()
    private val diskViewModel: DiskViewModel by viewModels()

    /**
     * Tells whether the files live on the external disk rather than the phone; this picks the
     * disk-status empty view, the transfer direction and the delete prompt. It is false when the
     * extra is absent, although start() passes true by default.
     */
    private val isInDisk by lazy {
        intent.getBooleanExtra(INTENT_PARAMS_IS_IN_DISK, false)
    }

    /**
     * Full list from the last folder load. The adapter may show a filtered view of it, so search,
     * sort and deletion go back to this list rather than to the adapter's items.
     */
    private val originalList = mutableListOf<FakeFile>()

    override val llFilter: LinearLayout by lazy {
        binding.llFilter
    }

    override val recyclerView: RecyclerView
        get() = binding.rv

    override val refreshLayout: SwipeRefreshLayout? = null

    override val tvSelectAll: TextView
        get() = binding.tvSelectAll

    /**
     * Holds only the most recently started copy or restore, so every progress dialog's cancel
     * button stops that task; starting another flow replaces the reference.
     */
    var fileTransferTask : ThreadUtils.Task<Boolean>?= null

    private val appViewModel by lazy { getApplicationScopeViewModel(AppViewModel::class.java) }

    /**
     * Chooses the layout of the operation bar: PAGE_TYPE_DISK for normal browsing, PAGE_TYPE_BIN
     * for the restore-only view. It defaults to PAGE_TYPE_DISK.
     */
    private val pageType by lazy {
        intent.getIntExtra(INTENT_PAGE_TYPE, PAGE_TYPE_DISK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        // Empty VM policy, so file:// URIs can be handed to other apps
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    private val binding: ActivitySelectDocumentBinding by viewBinding(CreateMethod.BIND)

    override fun isForDocument(): Boolean {
        return true
    }

    private fun validateType() {}

    /**
     * Reorders originalList by the inherited timeSort mode: 0 puts the newest addedTime first, 1
     * the oldest first, and 2 groups files by extension with the most common extension first. Any
     * other value leaves the order unchanged. Selection is cleared in every case, because the rows
     * move and the old selection no longer matches what is shown.
     */
    override fun onSort() {
        if (timeSort == 0) {
            originalList.sortByDescending { it.addedTime }
        } else if (timeSort == 1) {
            originalList.sortBy { it.addedTime }
        } else if (timeSort == 2) {
            // Counts each extension case-insensitively. For pdf, doc, PDF, txt and pdf this gives
            // pdf=3, doc=1 and txt=1.
            val extensionCounts = mutableMapOf<String, Int>()
            originalList.forEach {
                val lower = it.extension.lowercase()
                extensionCounts[lower] = extensionCounts.getOrDefault(lower, 0) + 1
            }
            // 然后根据频率倒序排序
            val sort = extensionCounts.entries.sortedByDescending { it.value }
            // 最终结果:map
            val order = sort.mapIndexed { index, entry -> entry.key to index }.toMap()
            // 排序
            if (originalList.size > 1) {
                // sortBy is stable, so files that share an extension keep the order they had
                // before. Every extension in the list was counted above, so the lookup finds a
                // rank for each file.
                originalList.sortBy {
                    order[it.extension.lowercase()] ?: Int.MAX_VALUE
                }
            }
        }

        fileAdapter.clearSelectStatus()
        fileAdapter.submitList(originalList)
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()

        // Tapping a row opens the file in another app through a chooser built by getFileIntent.
        fileAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener<FakeFile> {

            override fun onClick(adapter: BaseQuickAdapter<FakeFile, *>, view: View, position: Int) {

                fileAdapter.getItem(position)?.apply {
                    startActivity(getFileIntent(path))
                }
            }
        })

        // The keyboard is hidden once the search box loses focus.
        binding.etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                KeyboardUtils.hideSoftInput(binding.etSearch)
            }
        }

        // When the list is for the disk, the empty view shows either a connect-the-disk hint or a
        // plain no-data hint. The direct check covers a device value that was never set, since
        // LiveData does not call a new observer until a value has been set.
        if (isInDisk) {
            if (appViewModel.usbDeviceData.value == null) {
                setEmptyViewNoDisk()
            }
            appViewModel.usbDeviceData.observe(this) {
                if (it == null) {
                    setEmptyViewNoDisk()
                } else {
                    setEmptyViewDataEmpty()
                }
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit filters from originalList, so deleting characters widens the results
            // again. The match is a case-insensitive substring of the name: "rep" matches
            // "Report.PDF". Selection is cleared first because the filtered rows may no longer
            // include the selected ones.
            override fun afterTextChanged(s: Editable?) {
                fileAdapter.clearSelectStatus()
                if (s.isNullOrEmpty()) {
                    fileAdapter.submitList(originalList)
                } else {
                    fileAdapter.submitList(originalList.filter { it.name.lowercase().contains(s.toString().lowercase()) })
                }
            }
        })

        validateFileOperationStatus()
    }

    /**
     * The adapter's state view is shown when the list is empty. Here it shows the disk image
     * through Glide and the not-recognised hint.
     */
    private fun setEmptyViewNoDisk() {
        fileAdapter.stateView?.findViewById<ImageView>(R.id.ivEmpty)?.apply {
            visibility = View.VISIBLE
            Glide.with(this@DocumentListActivity).load(R.drawable.ic_gif_connect_disk_bg_darker).into(this)
        }
        // 设置空view文字
        fileAdapter.stateView?.findViewById<TextView>(R.id.tvHint)?.apply {
            text = getString(R.string.unrecognize_your_hard_disk)
        }
    }

    /**
     * Hides the image and shows the ordinary no-data text once a device is present.
     */
    private fun setEmptyViewDataEmpty() {
        fileAdapter.stateView?.findViewById<ImageView>(R.id.ivEmpty)?.apply {
            visibility = View.GONE
        }
        // 设置空view文字
        fileAdapter.stateView?.findViewById<TextView>(R.id.tvHint)?.apply {
            text = getString(R.string.hint_no_data)
        }
    }

    /**
     * A child view of a row was clicked, which can change the selection, so the button states are
     * recomputed.
     */
    override fun afterChildClick() {
        validateFileOperationStatus()
    }

    @SuppressLint("SetTextI18n")
    private fun validateFileOperationStatus() {
        // In the disk layout the bar appears only while something is selected. With 2 files
        // selected, transfer, delete and share are enabled and rename is disabled, because rename
        // needs exactly one file.
        if (pageType == PAGE_TYPE_DISK) {
            binding.tvRestore.visibility = View.GONE
            val selectFileNum = fileAdapter.selectFileNum
            binding.clFileOperation.visibility = if (selectFileNum == 0) View.GONE else View.VISIBLE
            binding.tvFileTransfer.isEnabled = selectFileNum >= 1
            binding.tvFileDelete.isEnabled = selectFileNum >= 1
            binding.tvFileShare.isEnabled = selectFileNum >= 1
            binding.tvFileRename.isEnabled = selectFileNum == 1
        } else if (pageType == PAGE_TYPE_BIN) {
            binding.clFileOperation.visibility = View.VISIBLE
            binding.tvRestore.visibility = View.VISIBLE

            binding.tvFileTransfer.visibility = View.GONE
            binding.tvFileDelete.visibility = View.GONE
            binding.tvFileShare.visibility = View.GONE
            binding.tvFileRename.visibility = View.GONE
        }
    }


    fun getFileIntent(path: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri = DocumentFile.fromFile(File(path)).uri
        val mimeType = getMimeType(path)
        intent.setDataAndType(uri, mimeType)
        return Intent.createChooser(intent, "")
    }


    /**
     * Each non-null folder listing replaces originalList with the converted items and shows them
     * unfiltered; a null value is ignored.
     */
    override fun addDataObserver() {
        appViewModel.curPhoneFolderListData.observe(this) {
            it?.apply {
                val list = this.map { item ->
                    item.parseToFakeFile()
                }
                originalList.clear()
                originalList.addAll(list)
                fileAdapter.submitList(list)
            }
        }
    }


    companion object {

        @JvmStatic
        fun start(context: Context, isInDisk: Boolean = true, pageType: Int = PAGE_TYPE_DISK) {
            val intent = Intent(context, DocumentListActivity::class.java).apply {
                putExtra(INTENT_PARAMS_IS_IN_DISK, isInDisk)
                putExtra(INTENT_PAGE_TYPE, pageType)
            }
            ActivityUtils.startActivity(intent)
        }

        private const val INTENT_PARAMS_IS_IN_DISK = "isInDisk"
        const val PAGE_TYPE_DISK = 0
        const val PAGE_TYPE_BIN = 1
        const val INTENT_PAGE_TYPE = "pageType"
    }

    /**
     * Request code 0 is the folder picker launched from the transfer button in disk mode. Its
     * "path" extra is the chosen destination, or an empty string when the extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        if (resultCode != Activity.RESULT_OK) return
        // 传输文件到硬盘
        if (requestCode == 0) {
            val path = data.getStringExtra("path").orEmpty()
            transferFiles(path)
        }
    }

    /**
     * Copies the selected files to path through the DiskViewModel task. The dialog cannot be
     * dismissed by tapping outside it, so it closes only through its cancel button or the
     * completion callback.
     */
    private fun transferFiles(path: String) {
        LogUtils.e("开始任务")
        val dialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                val binding = DialogBackupProgressBinding.bind(v!!)
                binding.tvTitle.text = getString(R.string.trans_progress)
                binding.tvCancel.setOnClickListener {
                    fileTransferTask?.cancel()
                    dialog?.dismiss()
                }
            }
        }).setCancelable(false)
        dialog.show(this)

        fileTransferTask = diskViewModel.transferFile(fileAdapter.selectFiles.map { File(it.path) },path, object : DiskViewModel.OnFileMoveListener{
            override fun onFileMoved(isSuccess: Boolean, name: String) {}

            // Progress arrives from the task and is posted to the UI thread before the dialog's
            // bar, percent text and moved/total count are updated, for example "3/10".
            override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
                ThreadUtils.runOnUiThread {
                    val pb = dialog.customView.findViewById<ProgressBar>(R.id.pbBackup)
                    val tvProgress = dialog.customView.findViewById<TextView>(R.id.tvProgress)
                    val tvFileNum = dialog.customView.findViewById<TextView>(R.id.tvFileNum)
                    pb.progress = progress
                    tvProgress.text = "$progress%"
                    tvFileNum.text = "$movedFileNum/$allFileNum"
                }
            }

            // A type of 1 is handled as cancellation; the dialog was already dismissed by the
            // cancel button, so only a toast is shown. On success the selection is cleared on the
            // UI thread and the destination path is shown.
            override fun onComplete(isSuccess: Boolean, type:Int) {
                if (type == 1) {
                    showToast(this@DocumentListActivity, getString(R.string.has_been_cancelled))
                } else if (!isSuccess) {
                    dialog.dismiss()
                    showToastLong(this@DocumentListActivity, getString(R.string.transfer_failure))
                } else {
                    ThreadUtils.runOnUiThread {
                        clearSelection()
                    }
                    dialog.dismiss()
                    showToastLong(this@DocumentListActivity, getString(R.string.transferred_to_path, path))
                }
            }
        })
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener { finish() }

        // Restores the selected files into a fixed folder under the external storage root. The
        // RestoreViewModel task reports progress, and the dialog is updated the same way as in
        // transferFiles.
        binding.tvRestore.setOnClickListener {
            val list = fileAdapter.selectFiles
            if (list.isNullOrEmpty()) {
                showToast(this@DocumentListActivity, getString(R.string.no_file_is_selected))
                return@setOnClickListener
            }

            val externalRoot = Environment.getExternalStorageDirectory()
            val file = File("${externalRoot.path}${File.separator}SelbeRoApp/Restore/My PSSD_Document")

            val dialog = CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress){
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val binding = DialogBackupProgressBinding.bind(v!!)
                    binding.tvTitle.text = getString(R.string.restore_progress)
                    binding.tvCancel.setOnClickListener {
                        fileTransferTask?.cancel()
                        dialog?.dismiss()
                    }
                }
            })
            fileTransferTask = restoreViewModel.restoreFiles(list.map { File(it.path) }.toMutableList(), file, false, object : RestoreViewModel.OnFileMoveListener{
                override fun onFileMoved(isSuccess: Boolean, name: String) {

                }

                override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
                    runOnUiThread {
                        val pb = dialog.customView.findViewById<ProgressBar>(R.id.pbBackup)
                        val tvProgress = dialog.customView.findViewById<TextView>(R.id.tvProgress)
                        val tvFileNum = dialog.customView.findViewById<TextView>(R.id.tvFileNum)
                        pb.progress = progress
                        tvProgress.text = "$progress%"
                        tvFileNum.text = "$movedFileNum/$allFileNum"
                    }
                }

                // Every outcome dismisses the dialog and clears the selection. A type of 1 is
                // reported as a cancelled restore and anything else as success with the
                // destination path.
                override fun onFinish(result: Boolean, type:Int) {
                    runOnUiThread {
                        dialog.dismiss()
                        clearSelection()
                        if (type == 1) {
                            TipDialog.show(R.string.restore_cancelled, WaitDialog.TYPE.ERROR)
                        } else {
                            showToastLong(
                                this@DocumentListActivity,
                                getString(R.string.restored_to_path,file.path)
                            )
                        }

                    }
                }
            })
        }

        // Rename acts only when exactly one file is selected, which matches the enabled state set
        // in validateFileOperationStatus. The dialog starts with the current name filled in.
        binding.tvFileRename.setOnClickListener {
            val list = fileAdapter.selectFiles
            if (list.isNullOrEmpty() || list.size != 1) return@setOnClickListener
            val file = File(list[0].path)
            InputDialog.show(
                R.string.rename,
                R.string.please_enter_file_name,
                R.string.sure,
                R.string.cancel
            ).setInputHintText(file.name).setInputText(file.name)
                .setOkButton(object : OnInputDialogButtonClickListener<InputDialog> {
                    override fun onClick(
                        baseDialog: InputDialog?,
                        v: View?,
                        inputStr: String?
                    ): Boolean {
                        // Returning true keeps the DialogX input dialog open, so the user can
                        // enter a name instead of losing the dialog.
                        if (inputStr.isNullOrEmpty()) {
                            showToast(this@DocumentListActivity, R.string.cannot_be_empty)
                            return true
                        }
                        val parentPath = file.parent ?: File.separator + inputStr
                        if (FileUtils.rename(file, inputStr)) {
                            showToast(getString(R.string.rename_successfully))
                            // The model's name and path are updated in place and the rows are
                            // redrawn instead of reloading the folder.
                            list[0].name = inputStr
                            list[0].path = File(file.parentFile, inputStr).path
                            fileAdapter.notifyDataSetChanged()
                        } else {
                            showToast(getString(R.string.rename_failure))
                        }
                        // The selection is cleared whether or not the rename worked. The old path
                        // and the parent are handed to CommonUtils.scanFiles.
                        clearSelection()
                        CommonUtils.scanFiles(arrayOf(file.path, parentPath))
                        // Returning false lets the dialog close.
                        return false
                    }
                })
        }

        binding.tvFileShare.setOnClickListener {
            val list = fileAdapter.selectFiles
            if (list.isNullOrEmpty()) return@setOnClickListener
            if (list.size == 1) {
                val fakeFile = list[0]
                val file = File(fakeFile.path)
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, "")
                shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
                shareIntent.type = fakeFile.mimeType
                shareIntent.apply {
                    startActivity(Intent.createChooser(this, ""))
                }
            } else {
                val uris = ArrayList<Uri>()
                list.forEach {
                    uris.add(UriUtils.file2Uri(File(it.path)))
                }
                Intent().apply {
                    action = Intent.ACTION_SEND_MULTIPLE
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    type = "*/*"
                    startActivity(Intent.createChooser(this, ""))
                }
            }

        }

        // From disk mode the user first picks a destination folder, and onActivityResult continues
        // the copy. From phone mode the files go straight to "My PSSD/Document" on the detected
        // hard drive, which needs both a USB device value and a storage volume.
        binding.tvFileTransfer.setOnClickListener {
            if (isInDisk) {
                ActivityUtils.startActivityForResult(this@DocumentListActivity, SelectFolderActivity::class.java, 0)
            } else {
                val volume = StorageVolumeListLiveData.getHardDrive()
                if (appViewModel.usbDeviceData.value == null || volume == null) {
                    showToast(R.string.no_hard_drive_detected_tip)
                    return@setOnClickListener
                }

                val file = volume.getDirectoryCompat() ?: return@setOnClickListener
                val path = file.path + File.separator + "My PSSD/Document"
                val selectFiles = fileAdapter.selectFiles
                val files: List<File> = selectFiles.map { File(it.path) }

                val dialog = CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress){
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        val binding = DialogBackupProgressBinding.bind(v!!)
                        binding.tvCancel.setOnClickListener {
                            fileTransferTask?.cancel()
                            dialog?.dismiss()
                        }
                    }
                })
                fileTransferTask = phoneViewModel.transferFileList(files, path, object : PhoneViewModel.OnFileMoveListener {
                    override fun onFileMoved(isSuccess: Boolean, name: String) {

                    }

                    override fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int) {
                        // This flow treats a progress value of 100 as completion: it clears the
                        // selection, closes the dialog and shows the success tip. Lower values
                        // only update the dialog.
                        if (progress == 100) {
                            ThreadUtils.runOnUiThread {
                                clearSelection()
                            }
                            dialog.dismiss()
                            TipDialog.show(R.string.transfer_complete, WaitDialog.TYPE.SUCCESS)
                        } else {
                            ThreadUtils.runOnUiThread {
                                val pb = dialog.customView.findViewById<ProgressBar>(R.id.pbBackup)
                                val tvProgress = dialog.customView.findViewById<TextView>(R.id.tvProgress)
                                val tvFileNum = dialog.customView.findViewById<TextView>(R.id.tvFileNum)
                                pb.progress = progress
                                tvProgress.text = "$progress%"
                                tvFileNum.text = "$movedFileNum/$allFileNum"
                            }
                        }
                    }

                    override fun onFinish() {
                    }

                })
            }
        }

        // Deletion is confirmed first, and the prompt names the disk or the phone according to
        // isInDisk.
        binding.tvFileDelete.setOnClickListener {
            if (fileAdapter.selectFileNum == 0) {
                showToast(this@DocumentListActivity, R.string.no_file_is_selected)
                return@setOnClickListener
            }
            val string = if (isInDisk) R.string.do_you_want_to_delete_disk_file else R.string.do_you_want_to_delete_phone_file
            DialogUtils.showDialog(content = getString(string), onConfirm = {
                deleteAllSelectFiles()
            })
        }
    }



    /**
     * Deletes the selected files on an IO thread while a loading indicator shows, then updates the
     * list on the result callback.
     */
    private fun deleteAllSelectFiles() {
        showLoading(R.string.deleting)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>(){
            override fun doInBackground(): Boolean {
                val selectFiles = fileAdapter.selectFiles
                var result: Boolean
                try {
                    result = true
                    selectFiles.forEach {
                        val file = File(it.path)
                        // Calling delete before "&& result" means every file is still attempted
                        // after an earlier failure. With three files where the second fails, the
                        // third is still deleted and the result is false. A file that no longer
                        // exists counts as a failure.
                        result = (if (file.exists()) file.delete() else false) && result
                    }
                }catch (e:Exception) {
                    result = false
                }
                // Only phone storage is rescanned, so the media index drops the deleted paths.
                if (!isInDisk) {
                    CommonUtils.scanFiles(selectFiles.map { it.path }.toTypedArray())
                }
                return result
            }

            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    TipDialog.show(R.string.successfully_deleted, WaitDialog.TYPE.SUCCESS)
                    // Rows are removed from the adapter, and from the list that search and sort
                    // start from, only when the result is true.
                    val deleted = fileAdapter.selectFiles
                    fileAdapter.removeAllSelectFile()
                    originalList.removeAll(deleted)
                    validateFileOperationStatus()
                } else {
                    TipDialog.show(R.string.deletion_failure, WaitDialog.TYPE.ERROR)
                }
            }
        })
    }

    /**
     * Deselects every row, resets the select-all label and recomputes the operation buttons.
     * Transfer and restore callbacks call it through the UI thread.
     */
    internal fun clearSelection() {
        fileAdapter.selectAllFiles(false)
        binding.tvSelectAll.text = getString(R.string.select_all)
        validateFileOperationStatus()
    }

    override fun refreshData() {
        if (isInDisk) {

        } else {

        }
    }

    override fun onResume() {
        super.onResume()
    }
}
