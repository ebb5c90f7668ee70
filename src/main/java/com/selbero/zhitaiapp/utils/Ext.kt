/*
 * Gathers small extension helpers: fragment creation by reflection, EditText edit callbacks,
 * mapping picker media to ImageItemBean, renaming two device models, rich text with tap-to-preview
 * images, image loading delegated to ImageUtil, plural strings, and capturing a view's on-screen
 * pixels. The helpers share no state. toBitmap is the only one that answers later, through
 * callbacks run on the main looper.
 */
package com.selbero.zhitaiapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import cc.shinichi.library.ImagePreview

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.sellera.toolbox.utils.ImageUtil
import com.quanevan.aes.IdentifyInfo
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.data.ImageItemBean
import com.zzhoujay.richtext.RichText

// Fragment的创建
inline fun <reified T : Fragment> newFragmentInstance(vararg params: Pair<String, Any?>) =
    T::class.java.newInstance().apply {
        // The fragment class needs a public no-argument constructor, because newInstance is used;
        // each pair value must be a type bundleOf accepts, or it throws.
        arguments = bundleOf(*params)
    }

// Fragment的创建
inline fun <reified T : Fragment> newFragmentInstance(bundle: Bundle) =
    T::class.java.newInstance().apply {
        arguments = bundle
    }

// Fragment的创建
inline fun <reified T : Fragment> newFragmentInstance() =
    T::class.java.newInstance()

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Fires after every edit with the whole current text, not only the changed part.
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
}

/**
 * 将图片选择库的LocalMedia，转换为应用中使用的ImageItem
 */
fun LocalMedia.convertToImageItem(): ImageItemBean {
    // Any media with a video mime type becomes TYPE_VIDEO, everything else TYPE_IMAGE.
    return ImageItemBean(if (PictureMimeType.isHasVideo(mimeType)) ImageItemBean.TYPE_VIDEO else ImageItemBean.TYPE_IMAGE).apply {
        // Stores the source LocalMedia object itself on the item.
        path = this@convertToImageItem
    }
}

/*
 * 转换 "SELBERO SPIRIT PREMIUM 1TB" 和 "SELBERO SPIRIT PREMIUM 2TB" 名称
 */
fun IdentifyInfo.getModelNameEX(): String {
    // Matching ignores case, so "selbero spirit premium 2tb" also maps to the localized 2TB name;
    // any other model name is returned unchanged.
    if (this.mModelName.equals("SELBERO SPIRIT PREMIUM 2TB", ignoreCase = true)) {
        return StringUtils.getString(R.string.model_name_2tb)
    } else if (this.mModelName.equals("SELBERO SPIRIT PREMIUM 1TB", ignoreCase = true)) {
        return StringUtils.getString(R.string.model_name_1tb)
    }
   return this.mModelName
}


//所有扩展方法
///////////////////////////////////////////////////////////////////////////
fun TextView.setRichText(text: String?) {
    // Null or empty text returns early and leaves whatever the view already shows.
    if (text?.isEmpty() != false) return
    // Tapping an image opens a preview of all the text's image URLs, starting at the tapped one,
    // on the current top activity, with drag-to-close on and no download button.
    RichText.from(text)
        .imageClick { urls, position ->
            ImagePreview.getInstance()
                .setContext(ActivityUtils.getTopActivity())
                .setImageList(urls)
                .setIndex(position)
                .setEnableDragClose(true)
                .setShowDownButton(false)
                .start()
        }
        .into(this)
}

/**
 * 加载网络大图
 */
fun ImageView.loadImage(url: String?) {
    ImageUtil.loadImage(url, this)
}

/**
 * 加载网络缩略图
 */
fun ImageView.loadSmallImage(url: String?) {
    ImageUtil.loadSmallImage(url, this)
}

fun Context.getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
    resources.getQuantityString(id, quantity, *formatArgs)

fun View.toBitmap(onBitmapReady: (Bitmap) -> Unit, onBitmapError: (Exception) -> Unit, window: Window) {
    try {
        // The bitmap takes the view's current size; a view with zero width or height makes
        // createBitmap throw, and the catch reports that through onBitmapError.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        getLocationInWindow(location)
        val l = location[0]
        val t = location[1]
        // The source area is the view's bounds in window coordinates; for example, a 200x100 view
        // at (40, 300) copies Rect(40, 300, 240, 400).
        val srcRect = Rect(l, t, l + this.width, t + this.height)
        // Copies from the window surface, so overlapping views and other drawing inside that area
        // end up in the bitmap; the result, or a failed copy's error, arrives later on the main
        // looper.
        PixelCopy.request(window, srcRect, bitmap, {
            if (it == PixelCopy.SUCCESS) {
                onBitmapReady(bitmap)
            } else {
                onBitmapError(IllegalStateException("Error while copying pixels, copy result: $it"))
            }
        }, Handler(Looper.getMainLooper()))
    } catch (e: Exception) {
        onBitmapError(e)
    }
}
