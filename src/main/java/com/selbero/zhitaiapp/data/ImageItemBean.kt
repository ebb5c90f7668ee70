/*
 * Models one grid entry typed as image, upload slot or video, backed by either a URL or a picked
 * LocalMedia.
 */
package com.selbero.zhitaiapp.data

import com.luck.picture.lib.entity.LocalMedia

class ImageItemBean(var type: Int) {
    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_UPLOAD = 2
        const val TYPE_VIDEO = 3
    }

    var url: String? = null
    var path: LocalMedia? = null
    var uploadDone = false

    constructor(type: Int, url: String?) : this(type) {
        this.url = url
    }

    /**
     * Picked media takes priority: videos return its path, other types its compressPath, and
     * without media the url is returned.
     */
    override fun toString(): String {
        return if (path == null) {
            url!!
        } else {
            if (type == TYPE_VIDEO) {
                path!!.path
            } else {
                path!!.compressPath
            }
        }
    }
}
