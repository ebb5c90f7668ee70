/*
 * Backs up the device's contacts to a CSV file in the app's external Documents folder and restores
 * them from that file. backupContacts reads every contact, queries the phone rows of each one, and
 * writes one "name,phone" line per number below a header row. restoreContacts reads the same fixed
 * path, so a backup must exist first, and creates new contacts from each line. Both methods do all
 * their work on the calling thread through the context's content resolver.
 */
package com.selbero.zhitaiapp.ui.phone

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.ContactsContract
import com.blankj.utilcode.util.LogUtils
import com.selbero.zhitaiapp.ui.base.BaseViewModel
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class BackupViewModel : BaseViewModel() {

    interface OnFileMoveListener {
        fun onProgress(progress: Int, allFileNum: Int, movedFileNum: Int)

        fun onFileMoved(isSuccess: Boolean, name: String)
        fun onFinish()
    }

    fun backupContacts(context: Context) {
        val cr = context.contentResolver
        // Every column of every contact is queried. If the cursor is null, the whole block is
        // skipped and no file is written.
        val cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)

        cursor?.use {
            // This path is shared with restoreContacts.
            val backupFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "contacts_backup.csv")

            // No append flag is passed, so each backup overwrites the previous file.
            val writer = FileWriter(backupFile)
            // restoreContacts discards this header with its first readLine.
            writer.appendLine("Name,Phone")

            while (it.moveToNext()) {
                val name = it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                // The id becomes the CONTACT_ID argument of the phone query below.
                val id = it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID))

                // Only contacts flagged as having a number get a phone query. Contacts without one
                // produce no line.
                if (it.getInt(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)) > 0) {
                    val phoneCursor = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id),
                        null
                    )

                    phoneCursor?.use {
                        // Inside this block, `it` is the phone cursor, not the outer contact
                        // cursor.
                        while(it.moveToNext()){
                            val phoneNo = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            // A contact with two numbers produces two lines with the same name.
                            writer.appendLine("$name,$phoneNo")
                        }
                    }
                    phoneCursor?.close()
                }
            }

            writer.flush()
            writer.close()

            LogUtils.eTag("BackupContacts", "Contacts backed up to ${backupFile.absolutePath}")
        }
        cursor?.close()
    }
    /**
     * Reads the same file back, skipping its header, and inserts one contact per line: a raw
     * contact with a name row and a phone row.
     */
    fun restoreContacts(context: Context) {
        val backupFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "contacts_backup.csv")

        if (!backupFile.exists()) {
            LogUtils.eTag("RestoreContacts", "Backup file does not exist")
            return
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(backupFile))
            // Drops the "Name,Phone" header.
            reader.readLine()
            while (true) {
                val line = reader.readLine() ?: break
                val parts = line.split(",")
                // For example, "Ann,555" splits into two parts and is restored. A line whose name
                // or number contains a comma splits into more parts and is skipped silently.
                if (parts.size == 2) {
                    val (name, phone) = parts
                    // An empty ContentValues creates a bare raw contact. If insert returns null,
                    // `!!` throws, the catch block logs the error and stops the restore. Contacts
                    // inserted before that point stay.
                    val rawContactId = ContentUris.parseId(context.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!)
                    context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                        put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    })
                    val values = ContentValues().apply {
                        put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    }
                    // The phone row is tied to the same raw contact as the name row above.
                    context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
                }
            }
            reader.close()

            LogUtils.dTag("RestoreContacts", "Contacts restored from ${backupFile.absolutePath}")
        } catch (e: Exception) {
            LogUtils.eTag("RestoreContacts", "Error restoring contacts: ${e.message}")
        } finally {
            // Runs after both success and failure, so the reader is closed even when an insert
            // throws.
            reader?.close()
        }
    }
}
