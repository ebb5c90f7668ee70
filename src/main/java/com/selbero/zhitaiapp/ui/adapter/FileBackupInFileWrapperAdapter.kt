/*
 * Shows backup files grouped by day, with a full-width date header above a three-column grid of
 * tiles, and tracks selection per item, per day and for the whole list. Each FileWrapper's isHead
 * flag picks the row type, and its isSelected flag holds the selection. Selecting a header selects
 * its day, and selecting a tile updates its header and may flip the overall all-selected state,
 * which is reported through OnSelectListener. Tapping a tile opens a preview. Images are previewed
 * from file paths, while music and video use a LocalMedia list that recreateAllLocalMedia must
 * build on an IO thread first.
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
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.FileWrapper
import com.selbero.zhitaiapp.databinding.ItemFileBackupInnerBinding
import com.selbero.zhitaiapp.databinding.ItemImageBackupBinding
import com.selbero.zhitaiapp.file.mimeType
import com.selbero.zhitaiapp.file.isImageFile
import com.selbero.zhitaiapp.file.isMusicFile
import com.selbero.zhitaiapp.file.isVideoFile
import com.selbero.zhitaiapp.file.parseToLocalMediaFast
import com.selbero.zhitaiapp.utils.loadSmallImage
import com.selbero.zhitaiapp.utils.ktx.showToast
import com.selbero.zhitaiapp.utils.picture.GlideEngine
import java.text.SimpleDateFormat

/**
 * The adapter registers itself as its own item click listener in init, so onClick handles taps on
 * headers and tiles alike.
 */
class FileBackupInFileWrapperAdapter : BaseMultiItemAdapter<FileWrapper>(),
    BaseQuickAdapter.OnItemClickListener<FileWrapper> {

    companion object {
        const val ITEM_HEAD = 1
        const val ITEM_IMAGE = 2
    }

    /**
     * Holds the last computed whole-list selection, so the listener fires and the list fully
     * refreshes only when that state actually changes.
     */
    private var isAllSelect = false

    /**
     * Holds one entry per non-header item, in list order, so an index into the header-free list
     * also points at the matching media here; while it is empty, taps only show a loading toast.
     */
    private val allLocalMedia by lazy {
        ArrayList<LocalMedia>()
    }

    private val dateFormat: SimpleDateFormat by lazy {
        TimeUtils.getSafeDateFormat("yyyy-MM-dd")
    }

    fun setAllLocalMedia(list: List<LocalMedia>) {
        allLocalMedia.clear()
        allLocalMedia.addAll(list)
    }

    /**
     * Splits the screen width, minus 50dp of spacing, into three columns; for example, a 1080px
     * screen at density 3 gives (1080 - 150) / 3 = 310px.
     */
    private val imageSize: Int by lazy { (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50f)) / 3 }

    /**
     * Video tiles are shorter than square ones; with a 310px tile the height is 310 / 1.35 =
     * 229.6, truncated to 229px.
     */
    private val videoHeight: Int by lazy { (imageSize / 1.35).toInt() }

    class HeaderVH(val viewBinding: ItemImageBackupBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    class ItemVH(val viewBinding: ItemFileBackupInnerBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Holds the conversion job that is in flight, so a later call can cancel it before it
     * overwrites allLocalMedia with stale results.
     */
    private var task: ThreadUtils.SimpleTask<List<LocalMedia>>? = null

    /**
     * Call this after the items change: it skips header rows, converts each remaining file to
     * LocalMedia in the background, and only then replaces allLocalMedia.
     */
    fun recreateAllLocalMedia() {
        task?.let {
            it.cancel()
            task = null
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<LocalMedia>>() {
            override fun doInBackground(): List<LocalMedia> {
                return arrayListOf<LocalMedia>().apply {
                    this@FileBackupInFileWrapperAdapter.items.forEach { item ->
                        if (!item.isHead) {
                            add(item.file.parseToLocalMediaFast())
                        }
                    }
                }
            }

            override fun onSuccess(result: List<LocalMedia>?) {
                // ThreadUtils.cancel receives the task that just finished, and the field is then
                // cleared, so the next call has nothing left to cancel.
                ThreadUtils.cancel(task)
                task = null
                allLocalMedia.clear()
                allLocalMedia.addAll(result.orEmpty())
            }
        }.also { task = it })
    }

    init {
        setOnItemClickListener(this)
        addItemType(ITEM_HEAD, object : OnMultiItemAdapterListener<FileWrapper, HeaderVH> {
            override fun onBind(holder: HeaderVH, position: Int, item: FileWrapper?) {
                holder.viewBinding.tvDate.text = dateFormat.format(item?.shotTime)
                holder.viewBinding.ivSelect.isSelected = item?.isSelected == true

            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
                return HeaderVH(ItemImageBackupBinding.inflate(LayoutInflater.from(context), parent, false))
            }

            // Headers span every grid column, so each day's tiles start on a new row.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return true
            }

        }).addItemType(ITEM_IMAGE, object : OnMultiItemAdapterListener<FileWrapper, ItemVH> {
            override fun onBind(holder: ItemVH, position: Int, item: FileWrapper?) {
                holder.viewBinding.run {
                    ivSelect.isSelected = item?.isSelected == true
                    // The tile is sized before its image loads, so the image is requested at the
                    // final video or square size.
                    setTileSize(flContainer, item!!)

                    val path = item.file.path

                    // Audio is checked first, so it gets a fixed cover; images and videos load a
                    // thumbnail from the path, and any other type shows plain black.
                    if (PictureMimeType.isHasAudio(path.mimeType)) {
                        ivImage.setImageResource(R.mipmap.ic_music_backup_cover)
                    } else if (PictureMimeType.isHasImage(path.mimeType)) {
                        ivImage.loadSmallImage(item.file.path)
                    } else if (PictureMimeType.isHasVideo(path.mimeType)) {
                        ivImage.loadSmallImage(item.file.path)

                    } else {
                        ivImage.setImageResource(R.color.black)
                    }

                    tvName.text = item.fileName

                }
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ItemVH {
                return ItemVH(ItemFileBackupInnerBinding.inflate(LayoutInflater.from(context), parent, false))
            }

            override fun isFullSpanItem(itemType: Int): Boolean {
                return false
            }

        }).onItemViewType { position, list ->
            if (list[position].isHead) {
                ITEM_HEAD
            } else {
                ITEM_IMAGE //默认是图片
            }
        }
    }

    override fun onClick(adapter: BaseQuickAdapter<FileWrapper, *>, view: View, position: Int) {
        val data = adapter.getItem(position)!!
        // Music and video previews index into allLocalMedia, so clicks are refused until the
        // background conversion has filled it.
        if (items.isNotEmpty() && allLocalMedia.isEmpty()) {
            showToast(StringUtils.getString(R.string.loading))
            return
        }
        val list = arrayListOf<FileWrapper>()
        val selectPathImage = arrayListOf<String>()
        items.forEach {
            if (it.isHead.not()) {
                list.add(it)
            }
        }
        list.forEach {
            selectPathImage.add(it.file.path)
        }
        // The tapped item's position among non-header items, which also indexes allLocalMedia and
        // selectPathImage, since both are built by skipping headers in the same order.
        val indexOf = list.indexOf(data)

        val path = data.file.path
        // Music and video open PictureSelector over allLocalMedia, images open ImagePreview over
        // plain paths, and any other type does nothing.
        if (path.isMusicFile) {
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
                .startActivityPreview(indexOf, false, allLocalMedia)
        } else if (path.isImageFile) {
            ImagePreview
                .getInstance()
                .setContext(context)
                .setImageList(selectPathImage)
                .setIndex(indexOf)
                .setEnableDragClose(true)
                .setShowDownButton(false)
                .start()
        } else if (path.isVideoFile) {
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
                .startActivityPreview(indexOf, false, allLocalMedia)
        }
    }

    //设置宽高
    private fun setTileSize(flContainer: FrameLayout, fileWrapper: FileWrapper) {
        // The tag records whether the container is sized for a video, so layout params are set
        // again only when a recycled container gets the other kind.
        val isVideo = fileWrapper.file.path.isVideoFile
        // The tag starts as null, which never equals a Boolean, so the first bind of each
        // container always sets its size and play icon.
        if (flContainer.tag != isVideo) {
            flContainer.tag = isVideo

            if (isVideo) {
                val params = flContainer.layoutParams
                params.height = videoHeight
                params.width = imageSize

                flContainer.findViewById<View>(R.id.ivPlay).visibility = View.VISIBLE //显示播放按钮

                //宽高设置到图片上
                flContainer.findViewById<View>(R.id.ivImage).layoutParams.let {
                    it.height = videoHeight
                    it.width = imageSize
                }
                flContainer.invalidate()
            } else {
                val params = flContainer.layoutParams
                params.height = imageSize
                params.width = imageSize

                flContainer.findViewById<View>(R.id.ivPlay).visibility = View.GONE //隐藏播放按钮

                //宽高设置到图片上
                flContainer.findViewById<View>(R.id.ivImage).layoutParams.let {
                    it.height = imageSize
                    it.width = imageSize
                }
                flContainer.invalidate()
            }
        }
    }

    /**
     * 返回已选择的文件数量
     */
    fun getSelectFileNum(): Int {
        // Counts only non-header items, while getSelectFiles also returns selected headers.
        var selectFileNum = 0
        items.forEach {
            if (!it.isHead && it.isSelected) {
                selectFileNum++
            }
        }
        return selectFileNum
    }

    /**
     * Removes every selected item, headers included, one remove call at a time.
     */
    fun removeAllSelectFile() {
        val needRemove = arrayListOf<FileWrapper>()
        items.forEach {
            if (it.isSelected) {
                needRemove.add(it)
            }
        }
        if (needRemove.isNotEmpty()) {
            needRemove.forEach {
                remove(it)
            }
        }
    }

    /**
     * 获取已选择的文件
     */
    fun getSelectFiles(): List<FileWrapper> {
        // Includes selected header rows, so callers must filter on isHead if they need files only.
        val selectFiles = arrayListOf<FileWrapper>()
        items.forEach {
            if (it.isSelected) {
                selectFiles.add(it)
            }
        }
        return selectFiles
    }

    fun selectFile(index: Int) {
        val item: FileWrapper? = getItem(index)
        if (item != null) {
            // A header toggles its whole day: the new state is the opposite of the header's
            // current one and is applied to the header and every following item with the same
            // date.
            if (item.isHead) {
                val isSelect = !item.isSelected
                val headName = dateFormat.format(item.shotTime)
                var tail = 0
                //找到这组照片的尾部
                for (i in index until items.size) {
                    val itemTitle = dateFormat.format(items[i].shotTime)
                    if (i != items.size - 1) {
                        if (headName == itemTitle) {
                            continue
                        } else {
                            tail = i - 1
                            break
                        }
                    } else {//到了最后一项
                        tail = i
                        break
                    }
                }
                // A tail of 0 leaves everything unchanged, e.g. a header at 0 whose next row
                // already has a different date.
                if (tail == 0) return
                if (index <= tail) {
                    for (i in index..tail) {
                        items[i].isSelected = isSelect
                    }
                }
                //检查是否已全部选中
                val checkAllSelect = checkAllSelect()
                //如果全选状态发生改变了，那么就去设置列表布局刷新
                if (checkAllSelect != isAllSelect) {
                    isAllSelect = checkAllSelect
                    listener?.onAllSelect(isAllSelect)
                    notifyDataSetChanged()
                } else {
                    // Only the toggled day is redrawn: for index 0 and tail 3 that is 4 rows.
                    notifyItemRangeChanged(index, tail - index + 1)
                }


            } else {//不是头部
                // A tile toggles alone and is redrawn, and then its day's header is brought in
                // line with it.
                item.isSelected = !item.isSelected
                notifyItemChanged(index)
                //检查子项全选了，那么就全选header。反之取消全选
                checkItemRangeDateAllSelect(index)
            }
        }
    }

    /**
     * 检查时间范围内items的选择情况，调节head的选择情况
     */
    private fun checkItemRangeDateAllSelect(position: Int) {
        // Dates are compared as yyyy-MM-dd strings, so items from the same calendar day form one
        // group.
        val date = dateFormat.format(items[position].shotTime)
        val size = items.size
        var headIndex = -1
        var tailIndex = -1
        //找到head位置
        if (position > 0) {
            var i = position
            while (i > -1 && dateFormat.format(items[i].shotTime) == date) {
                headIndex = i
                i--
            }
        }
        // Walks forward to the last row with the same date, starting from the tapped position
        // itself.
        for (i in position until size) {
            if (dateFormat.format(items[i].shotTime) == date) {
                tailIndex = i
            } else {
                break
            }
        }
        if (headIndex == -1 || tailIndex == -1) return
        var itemRangeAllSelect = true
        //检查这组时间范围选择情况
        for (i in headIndex + 1..tailIndex) {
            if (!items[i].isSelected) {
                itemRangeAllSelect = false
                break
            }
        }
        //不等于本组是否全选，修改
        if (itemRangeAllSelect != items[headIndex].isSelected) {
            items[headIndex].isSelected = itemRangeAllSelect

            //检查是否已全部选中
            val checkAllSelect = checkAllSelect()
            //如果全选状态发生改变了，那么就去设置列表布局刷新
            if (checkAllSelect != isAllSelect) {
                isAllSelect = checkAllSelect
                listener?.onAllSelect(isAllSelect)
                notifyDataSetChanged()
            } else {
                notifyItemChanged(headIndex)
            }
        }
    }

    fun selectAllFiles(isSelect: Boolean) {
        // Does nothing if the requested state is already recorded, so repeated calls do not
        // refresh the list again.
        if (isSelect == isAllSelect) return
        isAllSelect = isSelect
        //遍历所有，全部设置选中状态，然后刷新页面
        items.forEach {
            it.isSelected = isAllSelect
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // Unlike selectAllFiles, this always clears and refreshes, whatever isAllSelect held.
        isAllSelect = false
        //遍历所有，全部取消选中，然后刷新页面
        items.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Headers count too, so every row, header or tile, must be selected for this to return true;
     * an empty list returns true.
     */
    private fun checkAllSelect(): Boolean {
        var isAll = true
        items.forEach {
            if (!it.isSelected) {
                isAll = false
            }
        }
        return isAll
    }

    interface OnSelectListener {
        fun onAllSelect(isSelect: Boolean)
    }

    private var listener: OnSelectListener? = null
    /**
     * Passing null stops the notifications, since each call site uses listener?.
     */
    fun setListener(listener: OnSelectListener?) { this.listener = listener }


}
