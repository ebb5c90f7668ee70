/*
 * Lists FakeFile entries with a type icon, name and relative modified time, and tracks a
 * multi-selection by adapter position. selectedIndex holds positions: selectFile toggles one,
 * selectAllFiles fills or empties it, and selectFiles maps positions back to items in ascending
 * order. In single-choose mode the check icon is hidden, a text view shows instead, and selection
 * state is not drawn. Because positions are stored rather than items, they go stale if the list
 * changes without clearing the selection, as removeAllSelectFile and clearSelectStatus do.
 */
package com.selbero.zhitaiapp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.FakeFile
import com.selbero.zhitaiapp.databinding.ItemFileBinding
import com.selbero.zhitaiapp.file.isCompressFile
import com.selbero.zhitaiapp.file.isExcelFile
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isPPTFile
import com.selbero.zhitaiapp.file.isPdf
import com.selbero.zhitaiapp.file.isTxt
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.file.isWordFile
import com.selbero.zhitaiapp.utils.loadSmallImage
import java.io.File

class FileAdapter(val forSingleChoose: Boolean = false) :
    BaseQuickAdapter<FakeFile, FileAdapter.ItemVH>() {

    /**
     * Entries stay unique because selectFile toggles and selectAllFiles skips positions already
     * present.
     */
    private val selectedIndex: MutableList<Int> = mutableListOf()

    class ItemVH(val viewBinding: ItemFileBinding) :
        RecyclerView.ViewHolder(viewBinding.root)


    /**
     * When item is null, the icon, name and time keep whatever a recycled holder last showed; only
     * the selection views are updated.
     */
    override fun onBindViewHolder(holder: ItemVH, position: Int, item: FakeFile?) {
        val ivIcon = holder.viewBinding.ivIcon

        item?.let { file ->
            val realFile = File(file.path)

            if (file.isDirectory) {
                ivIcon.setImageResource(R.mipmap.ic_file_folder)
            } else if (file.isFile) {
                // Checks run in order and the first match wins, so an extension accepted by two
                // helpers gets the earlier icon.
                if (isWordFile(file.extension)) {
                    ivIcon.setImageResource(R.mipmap.ic_file_document)
                } else if (isPPTFile(file.extension)) {
                    ivIcon.setImageResource(R.mipmap.ic_file_document_ppt)
                } else if (isExcelFile(file.extension)) {
                    ivIcon.setImageResource(R.mipmap.ic_file_document_excel)
                } else if (isCompressFile(file.extension)) {
                    ivIcon.setImageResource(R.mipmap.ic_file_zip)
                } else if (isPdf(file.extension)) {
                    ivIcon.setImageResource(R.mipmap.ic_file_pdf)
                } else if (isTxt(file.extension)) {
                    ivIcon.setImageResource(R.mipmap.ic_file_txt)
                } else if (isImageFile(file.extension) || isVideoFile(file.extension)) {
                    // Images and videos get a thumbnail loaded from the path instead of a fixed
                    // icon.
                    ivIcon.loadSmallImage(file.path)
                } else {
                    ivIcon.setImageResource(R.mipmap.ic_file_unkown)
                }
            } else {
                // 文件错误
                ivIcon.setImageResource(R.mipmap.ic_file_unkown)
            }

            holder.viewBinding.tvName.text = file.name
            holder.viewBinding.tvTime.text =
                TimeUtils.getFriendlyTimeSpanByNow(file.lastModified())
        }


        if (forSingleChoose) {
            holder.viewBinding.ivSelect.visibility = View.INVISIBLE
            holder.viewBinding.tvSelect.visibility = View.VISIBLE

        } else {
            holder.viewBinding.ivSelect.visibility = View.VISIBLE
            holder.viewBinding.tvSelect.visibility = View.GONE

            // The check mark reflects whether this row's current position is in selectedIndex.
            holder.viewBinding.ivSelect.isSelected =
                selectedIndex.contains(holder.bindingAdapterPosition)
        }
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ItemVH {
        val viewBinding = ItemFileBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemVH(viewBinding)
    }

    val selectFiles: MutableList<FakeFile> get() {
        val files: MutableList<FakeFile> = mutableListOf()
        if (selectedIndex.size > 1) {
            // Sorts selectedIndex itself in place, so results follow list order; for example, taps
            // at 5 then 2 return items 2 and 5.
            selectedIndex.sortBy { it }
        }
        selectedIndex.forEach {
            // A stored position beyond the current list throws IndexOutOfBoundsException.
            files.add(items[it])
        }
        return files
    }

    fun removeAllSelectFile() {
        // The items are collected before any removal, so shifting positions cannot change which
        // items go; the positions are then cleared because they no longer match.
        selectFiles.forEach {
            this.remove(it)
        }
        selectedIndex.clear()
    }

    fun clearSelectStatus() {
        selectedIndex.clear()
        // Uses a full refresh because any row may have shown a check mark.
        notifyDataSetChanged()
    }

    val selectFileNum: Int get() {
        return selectedIndex.size
    }

    fun selectFile(index: Int) {
        if (selectedIndex.contains(index)) {
            // On a MutableList<Int>, remove(Int) removes the value rather than the element at that
            // index; removeAt would do the latter.
            selectedIndex.remove(index)
        } else {
            selectedIndex.add(index)
        }
        // Only the toggled row is redrawn.
        notifyItemChanged(index)
    }

    fun checkAllSelect(): Boolean {
        // An empty list with no selection gives 0 == 0, which is true.
        return selectedIndex.size == items.size
    }

    fun selectAllFiles(isSelect: Boolean) {
        if (isSelect) {
            for (i in 0 until items.size) {
                // Skipping positions already present keeps entries unique, so the size comparison
                // in checkAllSelect holds.
                if (selectedIndex.contains(i)) {
                    continue
                } else {
                    selectedIndex.add(i)
                }
            }
        } else {
            selectedIndex.clear()
        }
        notifyDataSetChanged()
    }

}
