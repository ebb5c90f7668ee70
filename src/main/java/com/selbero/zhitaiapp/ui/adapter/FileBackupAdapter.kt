/*
 * Shows a grid of backed-up media grouped under day headers and keeps their selection state
 * consistent. Entries are LocalMedia objects: those flagged as head are drawn as full-width date
 * rows (HeaderVH), and the rest as tiles (ItemVH) sized to fit three per row. Toggling a header
 * with selectFile marks every following same-day entry. Toggling a file makes
 * checkItemRangeDateAllSelect re-evaluate that day's header. Both paths recompute the adapter-wide
 * isAllSelect flag and call OnSelectListener only when that flag flips. Clicking a tile opens a
 * preview of all non-header entries, starting at the clicked one.
 */
package com.selbero.zhitaiapp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import com.chad.library.adapter4.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ItemFileBackupInnerBinding
import com.selbero.zhitaiapp.databinding.ItemImageBackupBinding
import com.selbero.zhitaiapp.utils.loadSmallImage
import com.selbero.zhitaiapp.utils.picture.GlideEngine
import com.selbero.zhitaiapp.utils.picture.isHead
import com.selbero.zhitaiapp.utils.picture.isSelected
import java.text.SimpleDateFormat

/**
 * ClassName:        FileBackupAdapter
 * Package:          com.selbero.zhitaiapp.ui.adapter
 */
class FileBackupAdapter : BaseMultiItemAdapter<LocalMedia>(), BaseQuickAdapter.OnItemClickListener<LocalMedia> {

    /**
     * Last all-selected state reported to the listener; it is compared against checkAllSelect so
     * onAllSelect fires only when the state changes.
     */
    private var isAllSelect: Boolean = false

    private var listener: OnSelectListener? = null
    fun setListener(listener: OnSelectListener?) { this.listener = listener }

    /**
     * Gives the day part of dateAddedTime as text; entries are grouped by comparing these strings,
     * so two entries on the same calendar day fall in one group whatever their time.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        TimeUtils.getSafeDateFormat("yyyy-MM-dd")
    }

    /**
     * Tile edge in pixels: the screen width less 50dp, split three ways. On a 1080px-wide screen
     * at density 3, 50dp is 150px, giving (1080 - 150) / 3 = 310.
     */
    private val imageSize: Int by lazy {
        (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50F)) / 3
    }

    /**
     * Video tiles keep the tile width but are shorter by a factor of 1.35; with a 310px tile this
     * is 310 / 1.35 = 229.6, truncated to 229.
     */
    private val videoHeight: Int by lazy {
        (imageSize.toFloat() / 1.35).toInt()
    }

    init {
        // The adapter handles its own item clicks in onClick.
        setOnItemClickListener(this);
        // Two view types are registered; onItemViewType at the end picks ITEM_HEAD for entries
        // flagged as head and ITEM_IMAGE for all others.
        addItemType(
            FileBackupAdapter.ITEM_HEAD,
            object : OnMultiItemAdapterListener<LocalMedia, HeaderVH> {
                override fun onBind(holder: HeaderVH, position: Int, item: LocalMedia?) {
                    holder.viewBinding.tvDate.text =
                        dateFormat.format(item?.dateAddedTime)
                    // Shows the header's own selected flag, which selectFile and
                    // checkItemRangeDateAllSelect keep in line with the selection of that day's
                    // files.
                    holder.viewBinding.ivSelect.isSelected =
                        item?.isSelected ?: false
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): HeaderVH {
                    val binding =
                        ItemImageBackupBinding.inflate(LayoutInflater.from(context), parent, false)
                    return HeaderVH(binding)
                }

                // Headers span the whole row in a grid, so each day starts on a new row.
                override fun isFullSpanItem(itemType: Int) = true

            }).addItemType(FileBackupAdapter.ITEM_IMAGE,
            object : OnMultiItemAdapterListener<LocalMedia, ItemVH> {

                override fun onBind(holder: ItemVH, position: Int, item: LocalMedia?) {
                    holder.viewBinding.ivSelect.isSelected = item?.isSelected ?: false
                    // The item is asserted non-null here, so a null item throws before anything is
                    // drawn.
                    setTileSize(holder.viewBinding.flContainer, item!!)
                    val imageView = holder.viewBinding.ivImage
                    // Audio is checked first and gets a fixed cover; images and videos both load a
                    // thumbnail from path, and any other type shows a plain black tile.
                    if (PictureMimeType.isHasAudio(item.mimeType)) {
                        imageView.setImageResource(R.mipmap.ic_music_backup_cover)
                    } else if (PictureMimeType.isHasImage(item.mimeType)) {
                        imageView.loadSmallImage(item.path)
                    } else if (PictureMimeType.isHasVideo(item.mimeType)) {
                        imageView.loadSmallImage(item.path)
                    } else {
                        imageView.setImageResource(R.color.black)
                    }
                    holder.viewBinding.tvName.text = item.fileName
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): ItemVH {
                    val binding =
                        ItemFileBackupInnerBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    return ItemVH(binding)
                }

                // File tiles take one column each.
                override fun isFullSpanItem(itemType: Int) = false

            }).onItemViewType { position, list ->
            return@onItemViewType if (list[position].isHead) FileBackupAdapter.ITEM_HEAD else FileBackupAdapter.ITEM_IMAGE
        }
    }

    override fun onClick(
        adapter: BaseQuickAdapter<LocalMedia, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position)
        val mediaList = mutableListOf<LocalMedia>()
        val showAll = mutableListOf<String>()
        // Headers are dropped, so positions in mediaList and showAll both count files only and
        // line up with each other.
        mediaList.addAll(items.filter { !it.isHead })
        mediaList.forEach {
            showAll.add(it.realPath)
        }
        // The start position is found by realPath, so if two entries share a path the earlier one
        // is opened.
        val index = showAll.indexOf(item!!.realPath)
        // Audio and video go to the PictureSelector preview with the full LocalMedia list;
        // mutableListOf builds an ArrayList, so the cast holds. Images go to ImagePreview with
        // paths only. Other types open nothing.
        if (PictureMimeType.isHasAudio(item.mimeType)) {
            //音频
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {

                    }

                    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                        return false
                    }
                })
                .startActivityPreview(index, false, mediaList as ArrayList<LocalMedia>)
        } else if (PictureMimeType.isHasImage(item.mimeType)) {
            //图片
            ImagePreview.getInstance()
                // 上下文
                .setContext(context)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(index)
                // 需要预览图片的路径列表
                .setImageList(showAll)
                // 是否显示下载按钮
                .setShowDownButton(false)
                // 是否启用下拉关闭
                .setEnableDragClose(true)
                .start()
        } else if (PictureMimeType.isHasVideo(item.mimeType)) {
            //视频
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {

                    }

                    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                        return false
                    }
                })
                .startActivityPreview(index, false, mediaList as ArrayList<LocalMedia>)
        }
    }

    /**
     * 设置外层容器和封面图的宽高
     */
    private fun setTileSize(container: FrameLayout, file: LocalMedia) {
        // The tag records whether a container is sized for a video. A recycled view is sized again
        // when its new item is of the other kind.
        val isVideo = PictureMimeType.isHasVideo(file.mimeType)
        // A freshly inflated container has no tag, and null differs from either Boolean, so the
        // first bind always sizes it; after that, it is resized only when the media kind changes.
        if (container.tag != isVideo) {
            container.tag = isVideo
            if (isVideo) {
                container.layoutParams.let {
                    it.height = videoHeight
                    it.width = imageSize
                }
                // The play icon is shown only on video tiles.
                container.findViewById<View>(R.id.ivPlay).visibility = View.VISIBLE
                container.findViewById<View>(R.id.ivImage).layoutParams.let {
                    it.height = videoHeight
                    it.width = imageSize
                }
                container.invalidate()
            } else {
                container.layoutParams.let {
                    it.height = imageSize
                    it.width = imageSize
                }
                container.findViewById<View>(R.id.ivPlay).visibility = View.GONE
                container.findViewById<View>(R.id.ivImage).layoutParams.let {
                    it.height = imageSize
                    it.width = imageSize
                }
                container.invalidate()
            }
        }
    }

    /**
     * Counts selected files only; headers are left out even when selected.
     */
    fun getSelectFileNum(): Int {
        return items.filter {
            !it.isHead && it.isSelected
        }.size
    }

    /**
     * Removes every selected entry, headers included, with one remove call each.
     */
    fun removeAllSelectFile() {
        val removeList = items.filter {
            it.isSelected
        }
        if (!removeList.isNullOrEmpty()) {
            removeList.forEach { file ->
                remove(file)
            }
        }
    }

    /**
     * Unlike getSelectFileNum, this result keeps selected headers.
     */
    fun getSelectFiles(): MutableList<LocalMedia> {
        return items.filter { it.isSelected }.toMutableList()
    }

    /**
     * 单选一个LocalMedia: 选中日期表头则全选当日下边所有的文件、选中任意文件都会提交自己和所属日期表头关系
     * @param index Int
     */
    fun selectFile(index: Int) {
        val mediaFile = getItem(index)
        // A null item leaves everything unchanged.
        if (mediaFile != null) {
            if (mediaFile.isHead) {
                val status = !mediaFile.isSelected
                val date = dateFormat.format(mediaFile.dateAddedTime)
                // next ends as the last index of the run of same-day entries that starts at index.
                // For [H(d1), a(d1), b(d1), H(d2), c(d2)] and index 0, the loop reaches i = 3,
                // sees d2 and sets next = 2. If the run reaches the end of the list, next is the
                // last index.
                var next = 0
                for (i in index until items.size) {
                    val nextDate = dateFormat.format(items[i].dateAddedTime)
                    if (i == items.size - 1) {
                        next = i
                        break
                    }
                    if (date != nextDate) {
                        next = i - 1
                        break
                    }
                    if (date == nextDate && i == items.size - 1) {
                        next = i
                        break
                    }
                }
                // The range is applied only when next is non-zero; at index 0 with no same-day
                // entry after it, next stays 0 and nothing changes.
                if (next != 0) {
                    // The header and all its files take the header's new state.
                    for (i in index..next) {
                        items[i].isSelected = status
                    }
                    val isAllSelected = checkAllSelect()
                    // If the overall all-selected state flipped, the listener is told and the
                    // whole list is rebound. Otherwise only rows index..next are rebound, which is
                    // next - index + 1 rows (3 in the example above).
                    if (isAllSelected != this.isAllSelect) {
                        this.isAllSelect = isAllSelected
                        listener?.onAllSelect(isAllSelected)
                        notifyDataSetChanged()
                    } else {
                        notifyItemRangeChanged(index, next - index + 1)
                    }
                }
            } else {
                // A single file toggles, and then its day's header is brought in line with it.
                mediaFile.isSelected = !mediaFile.isSelected
                notifyItemChanged(index)
                checkItemRangeDateAllSelect(index)
            }
        }
    }

    /**
     * 检查 作出改变的文件日期组是否全选或取消全选
     *
     * @param position Int
     */
    private fun checkItemRangeDateAllSelect(position: Int) {
        // prePosition becomes the earliest index of the same-day run containing position, taken as
        // that day's header, and nextPosition becomes the last index of that run. For [H(d1),
        // a(d1), b(d1)] and position 2, they are 0 and 2.
        val date = dateFormat.format(items[position].dateAddedTime)
        var prePosition = -1
        var nextPosition = -1
        // At position 0 both stay -1, so nothing is checked.
        if (position > 0) {
            for (i in position downTo 0) {
                val preDate = dateFormat.format(items[i].dateAddedTime)
                if (preDate == date) {
                    prePosition = i
                } else {
                    break
                }
            }
            for (i in position until items.size) {
                val preDate = dateFormat.format(items[i].dateAddedTime)
                if (preDate == date) {
                    nextPosition = i
                } else {
                    break
                }
            }
        }
        if (prePosition != -1 && nextPosition != -1) {
            var isAllSelect = true
            // Only the entries after the header are checked; the header is selected exactly when
            // all of them are.
            for (i in prePosition + 1..nextPosition) {
                if (!items[i].isSelected) {
                    isAllSelect = false
                    break
                }
            }
            // Nothing changes when the header already matches its files.
            if (isAllSelect == items[prePosition].isSelected) {
                return
            } else {
                items[prePosition].isSelected = isAllSelect
                // The overall flag is handled as in selectFile, except that only the header row is
                // rebound when the flag holds.
                val isSelectAll = checkAllSelect()
                if (isSelectAll != this.isAllSelect) {
                    this.isAllSelect = isSelectAll
                    listener?.onAllSelect(isSelectAll)
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(prePosition)
                }
            }
        }
    }

    /**
     *
     * 选中所有文件: 赋值item.isSelected，并通知刷新
     * @param isSelect Boolean
     */
    fun selectAllFiles(isSelect: Boolean) {
        // Headers and files are set alike, so checkAllSelect agrees with isAllSelect afterwards;
        // the listener is not called here.
        this.isAllSelect = isSelect
        for (i in items.indices) {
            items[i].isSelected = isAllSelect
        }
        notifyDataSetChanged()
    }

    /**
     * 检查是否全选: 所有item都是选中，返回true,其余false
     * @return Boolean
     */
    private fun checkAllSelect(): Boolean {
        // Headers count too, so a single unselected entry makes this false, and an empty list
        // gives true.
        var allSelect = true
        for (i in items.indices) {
            if (!items[i].isSelected) {
                allSelect = false
            }
        }
        return allSelect
    }

    //选择监听
    interface OnSelectListener {
        fun onAllSelect(isSelect: Boolean)
    }

    //头部viewholder
    class HeaderVH(val viewBinding: ItemImageBackupBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    //内容item viewholder
    class ItemVH(val viewBinding: ItemFileBackupInnerBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * View type ids returned by onItemViewType.
     */
    companion object {
        const val ITEM_HEAD = 1
        const val ITEM_IMAGE = 2
    }
}
