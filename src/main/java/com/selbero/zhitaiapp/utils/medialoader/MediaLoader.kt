/*
 * Queries the device's content providers on the calling thread and turns the rows into app
 * objects. External files whose MIME type is in a fixed set of document and archive types become
 * LocalMedia entries, newest modification first, and each contact becomes a Contact carrying its
 * phone numbers. Document rows go through parseDocumentToLocalMedia, which reads columns by
 * position in FILE_PROJECTION, so that array's order and the lookups must stay in step. Both
 * loaders close their own cursors and return an empty list when a query yields no cursor.
 */
package com.selbero.zhitaiapp.utils.medialoader

import android.database.Cursor
import android.os.Environment
import android.provider.ContactsContract
import android.provider.MediaStore
import com.luck.picture.lib.entity.LocalMedia
import com.selbero.zhitaiapp.data.Contact
import com.selbero.zhitaiapp.file.isDocumentFile
import com.selbero.zhitaiapp.getMyApplication

object MediaLoader {

    /**
     * Sort clause for the document query, which puts the most recently modified files first.
     */
    private val ORDER_BY = "date_modified DESC"

    /**
     * Column order matters because parseDocumentToLocalMedia reads these entries by index, not by
     * name.
     */
    private val FILE_PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_ADDED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE)

    /**
     * Runs synchronously and blocks until every matching row has been read and filtered.
     */
    fun loadAllDocumentSync(): ArrayList<LocalMedia> {
        val data: ArrayList<LocalMedia> = ArrayList()
        val queryUri = MediaStore.Files.getContentUri("external")

        // Each entry fills one "?" in the selection below, so the placeholder count in that string
        // must equal this array's size, eleven.
        val types = arrayOf(
            "application/pdf", // pdf
            "application/vnd.ms-excel", // excel .xls
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // excel .xlsx
            "application/msword", // word .doc
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // word .docx
            "application/vnd.ms-powerpoint", // ppt
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", // pptx
            "application/zip", //zip
            "application/x-rar-compressed", //rar
            "application/x-tar", //tar文件
            "application/x-7z-compressed" //7z
        )
        val cr = getMyApplication().contentResolver
        val cursor =
            cr.query(queryUri, FILE_PROJECTION, "mime_type IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", types, ORDER_BY)
        cursor?.let {
            while (it.moveToNext()) {
                val storageRootPath = Environment.getExternalStorageDirectory().path
                val parseData = parseDocumentToLocalMedia(it)
                // Keeps a row only if isDocumentFile accepts its path and the path lies under the
                // primary external storage root; for example, a root of /storage/emulated/0 admits
                // /storage/emulated/0/Download/a.pdf.
                if (isDocumentFile(parseData.realPath) && parseData.realPath.startsWith(storageRootPath)) {
                    data.add(parseData)
                }
            }
            cursor.close()
        }
        return data
    }


    private fun parseDocumentToLocalMedia(data: Cursor): LocalMedia {
        val id = data.getLong(data.getColumnIndexOrThrow(FILE_PROJECTION[0]))
        val realPath = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[1]))
        // DATE_ADDED is stored in seconds, so multiplying by 1000 gives milliseconds; for example,
        // 1700000000 becomes 1700000000000.
        val dateAddedTime = data.getLong(data.getColumnIndexOrThrow(FILE_PROJECTION[3])) * 1000
        val mimeType = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[4]))
        val fileName = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[5]))
        val suffixType = data.getString(data.getColumnIndexOrThrow(FILE_PROJECTION[6]))
        val localMedia = LocalMedia.create()
        localMedia.apply {
            this.realPath = realPath
            this.id = id
            this.dateAddedTime = dateAddedTime
            this.mimeType = mimeType
            this.fileName = fileName
            this.mimeType = suffixType
        }
        return localMedia
    }


    /**
     * Runs a second phone query for each contact row, filtered by that contact's id, so the cost
     * grows with the number of contacts.
     */
    fun getAllContact(): MutableList<Contact> {
        val contacts = mutableListOf<Contact>()
        val cr = getMyApplication().contentResolver
        val cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        cur?.count
        cur?.let {
            while (cur.moveToNext()) {
                val contact = Contact()
                val id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                val name = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                contact.id = id
                contact.name = name
                val cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id), null)
                val sb = StringBuilder()
                cursor?.let {
                    while (it.moveToNext()) {
                        // Numbers are joined with commas; for example, two numbers give "123,456,"
                        // before the trailing separator is trimmed below.
                        sb.append(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA1))).append(",")
                    }
                    cursor.close()
                }
                // Drop the trailing separator
                if (sb.isNotEmpty()) {
                    // Contacts with no numbers keep Contact's default phones value.
                    contact.phones = sb.deleteCharAt(sb.length - 1).toString()
                }
                contacts.add(contact)
            }
            cur.close()
        }
        return contacts
    }

}
