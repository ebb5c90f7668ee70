/*
 * Describes one file or folder entry, with an optional LocalMediaFolder attached, and makes it
 * Parcelable through a custom Parceler. The Parceler's write and the Parcel constructor must stay
 * in the same field order. Identity comes from the path when both entries have one, otherwise from
 * the random UUID id given at construction. lastModified prefers the attached folder's time over
 * the entry's own addedTime.
 */
package com.selbero.zhitaiapp.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.luck.picture.lib.entity.LocalMediaFolder
import com.selbero.zhitaiapp.utils.picture.addedTime
import java.util.UUID
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class FakeFile(
    var isDirectory: Boolean = false,
    var isFile: Boolean = false,
    var name: String = "",
    var extension: String = "",
    var path: String = "",
    var isSelected: Boolean = false,
    var addedTime: Long = 0L,
    var localMediaFolder: LocalMediaFolder? = null,
    var id: String = UUID.randomUUID().toString(),
    var mimeType: String = ""
) : Parcelable {

    /**
     * Reads fields in exactly the order write puts them, so a change to one must be mirrored in
     * the other or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readBoolean(),
        parcel.readBoolean(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readBoolean(),
        parcel.readLong(),
        parcel.readParcelable(LocalMediaFolder::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The argument names of the sample data (DataEngine): type is the extension and url the path.
     */
    constructor(
        isFolder: Boolean = false,
        isFile: Boolean = false,
        name: String = "",
        type: String = "",
        url: String = ""
    ) : this(isDirectory = isFolder, isFile = isFile, name = name, extension = type, path = url)

    /**
     * A non-null localMediaFolder wins, so this entry's own addedTime is returned only when no
     * folder is attached.
     */
    fun lastModified(): Long {
        if (null != localMediaFolder) {
            return localMediaFolder!!.addedTime
        }
        return addedTime
    }

    // Two entries are equal by path when both have one, otherwise by id.
    override fun equals(other: Any?): Boolean {
        return if (other is FakeFile) {
            // If either path is empty, ids are compared even when the other entry has a path: path
            // "" against "/a" compares ids.
            if (path.isNotEmpty() && other.path.isNotEmpty()) {
                other.path == path
            } else
                (other.id == id)
        } else false
    }

    // Equal paths give equal hash codes, as equals compares by path when both have one.
    override fun hashCode(): Int = if (path.isNotEmpty()) path.hashCode() else id.hashCode()

    companion object : Parceler<FakeFile> {
        // Writes all ten properties in declaration order, with localMediaFolder written using
        // flags 0.
        override fun FakeFile.write(parcel: Parcel, flags: Int) {
            parcel.writeBoolean(isDirectory)
            parcel.writeBoolean(isFile)
            parcel.writeString(name)
            parcel.writeString(extension)
            parcel.writeString(path)
            parcel.writeBoolean(isSelected)
            parcel.writeLong(addedTime)
            parcel.writeParcelable(localMediaFolder, 0)
            parcel.writeString(id)
            parcel.writeString(mimeType)
        }

        // Delegates to the Parcel constructor, which pairs with write above.
        override fun create(parcel: Parcel): FakeFile {
            return FakeFile(parcel)
        }
    }
}
