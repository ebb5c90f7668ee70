/*
 * Shows a list of documents for the user to pick for backup and opens DocumentBackupActivity when
 * the start button is tapped. The screen plugs its filter row, select-all label and RecyclerView
 * into BaseFileListActivity, and refreshData fills the shared fileAdapter from
 * DataEngine.fakeDocuments.
 */
package com.selbero.zhitaiapp.ui.phone

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.DataEngine
import com.selbero.zhitaiapp.databinding.ActivitySelectDocumentToBackupBinding
import com.selbero.zhitaiapp.ui.backup.DocumentBackupActivity
import com.selbero.zhitaiapp.ui.base.BaseFileListActivity

class SelectDocumentToBackupActivity : BaseFileListActivity(R.layout.activity_select_document_to_backup) {
    private val binding: ActivitySelectDocumentToBackupBinding by viewBinding()

    override val llFilter: LinearLayout by lazy { binding.llFilter }
    override val tvSelectAll: TextView by lazy { binding.tvSelectAll }
    override val recyclerView: RecyclerView by lazy { binding.rv }
    /**
     * Null means this screen has no pull-to-refresh layout for the base class to drive.
     */
    override val refreshLayout: SwipeRefreshLayout? = null

    private fun validateType() {

    }

    override fun addDataObserver() {

    }

    override fun addClickListener() {
        binding.tvStartBackup.setOnClickListener {
            // Opens the backup screen without passing any selection, and this screen stays in the
            // back stack.
            ActivityUtils.startActivity(DocumentBackupActivity::class.java)
        }
        binding.ivBack.setOnClickListener {
            finish();
        }
    }

    override fun refreshData() {
        // The whole list is replaced with DataEngine.fakeDocuments each time the base class asks
        // for a refresh.
        fileAdapter.submitList(DataEngine.fakeDocuments);
    }

    override fun onResume() {
        super.onResume()
    }
}
