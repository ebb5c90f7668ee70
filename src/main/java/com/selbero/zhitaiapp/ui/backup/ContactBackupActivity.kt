/*
 * Backs up the device's contacts to a JSON file on an attached hard drive and restores them from
 * it, while showing battery level, disk space and progress. Both directions use the same file, "My
 * PSSD/AddressBook/BackedUpContact.json" under the drive's directory. They match contacts by the
 * pair of display name and comma-joined phone string, so backing up skips pairs already in the
 * file and restoring skips pairs already on the device. Each direction runs as a ThreadUtils task
 * on the IO pool and posts its progress back to the UI. The battery receiver registered in
 * initView is unregistered in onDestroy, and the screen-on flag set in onCreate is cleared there.
 */
package com.selbero.zhitaiapp.ui.backup

import android.content.BroadcastReceiver
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.ContactsContract
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.compat.getDirectoryCompat
import com.selbero.zhitaiapp.data.Contact
import com.selbero.zhitaiapp.databinding.ActivityAddressBookBackupBinding
import com.selbero.zhitaiapp.databinding.DialogBackupProgressBinding
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.utils.MediaLoaderUtil
import com.selbero.zhitaiapp.utils.ktx.clearScreenOn
import com.selbero.zhitaiapp.utils.ktx.requestScreenOn
import com.selbero.zhitaiapp.utils.ktx.setStatusBar
import com.selbero.zhitaiapp.utils.ktx.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ContactBackupActivity : BaseBackupActivity(R.layout.activity_address_book_backup) {

    /**
     * Bound with CreateMethod.BIND to the layout passed to the superclass constructor, so it is
     * usable once that layout is inflated.
     */
    val binding: ActivityAddressBookBackupBinding by viewBinding(CreateMethod.BIND)

    private var countDownTimer: CountDownTimer? = null

    /**
     * Backup task started by tvStart. onDestroy cancels it, and it also cancels itself when there
     * is nothing new to back up.
     */
    private var fileMoveTask: ThreadUtils.SimpleTask<Boolean>? = null

    /**
     * Restore task started by tvRecovery. The cancel button in the progress dialog cancels it.
     */
    var fileTransferTask: ThreadUtils.SimpleTask<Boolean>? = null

    /**
     * Receives ACTION_BATTERY_CHANGED and turns level/scale into a percentage. For example, level
     * 45 with scale 50 gives 4500 / 50f = 90.0, shown as "90%". Dividing by a float keeps the
     * fraction until toInt() truncates it.
     */
    private val batteryLevelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val level = (rawLevel * 100) / scale.toFloat()
            binding.tvBattery.text = "${level.toInt()}%"
        }
    }

    /**
     * Keeps the screen on for the whole life of the activity. onDestroy clears this flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestScreenOn(this)
    }

    /**
     * Fills in the static header (last backup time, disk sizes, backed-up count) and asks for
     * contact permission. The receiver registered here must stay paired with the
     * unregisterReceiver call in onDestroy.
     */
    override fun initView() {
        setStatusBar(this, binding.flToolBar, R.color.colorTransparent, false)
        refreshLastBackupTime()
        registerReceiver(batteryLevelReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Disk sizes are shown only if the shared view model already holds disk info. Otherwise
        // the labels keep their layout defaults.
        appViewModel.diskInfo.value?.let {
            binding.tvTotalSpace.text = it.totalSpaceString
            binding.tvFreeSpace.text = it.freeSpaceString
        }
        checkAlreadyBackupNumber()
        requestContactPermission()
        ClickUtils.applyPressedViewScale(binding.tvStart)
        ClickUtils.applyPressedViewScale(binding.tvRecovery)
    }

    /**
     * Shows how many contacts the backup file holds. It shows 0 when no drive is found or the file
     * does not exist yet, and also shows a toast when no drive is found.
     */
    private fun checkAlreadyBackupNumber() {
        val hardDrive = StorageVolumeListLiveData.getHardDrive()?.getDirectoryCompat()
        if (hardDrive == null) {
            binding.tvBackUpProgress.text = getString(R.string.contact_already_backup, 0)
            showToast(R.string.no_hard_drive_detected_tip)
        } else {
            val backupFile = File(hardDrive.path + File.separator + "My PSSD/AddressBook" + File.separator + "BackedUpContact.json")
            if (!backupFile.exists()) {
                binding.tvBackUpProgress.text = getString(R.string.contact_already_backup, 0)
            } else {
                // A null result from Gson (for example from an empty file) becomes an empty list,
                // so the count shown is 0.
                val allContacts: List<Contact> = GsonUtils.getGson().fromJson(backupFile.readText(), object : TypeToken<List<Contact>>() {}.type) ?: listOf()
                binding.tvBackUpProgress.text = getString(R.string.contact_already_backup, allContacts.size)
            }
        }
    }

    /**
     * A stored value of 0 means no backup has been recorded yet, and the label is left as it is.
     * onSuccess of the backup task calls this again after it saves a new time.
     */
    fun refreshLastBackupTime() {
        val lastBackupTime = SPUtils.getInstance().getLong(LAST_TIME_KEY, 0)
        if (lastBackupTime != 0L) {
            binding.tvBackupTime.text = TimeUtils.millis2String(lastBackupTime)
        }
    }

    /**
     * When permission is granted, shows the device's contact count. When it is denied, shows a
     * toast and closes the activity, because both backup and restore need contacts.
     */
    private fun requestContactPermission() {
        PermissionUtils.permission(PermissionConstants.CONTACTS)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    binding.tvDesc.text = getString(R.string.total_contact, getContactCount(contentResolver))
                }

                override fun onDenied() {
                    showToast(getString(R.string.no_contact_permission_app_not_work))
                    finish()
                }
            }).request()
    }

    /**
     * Counts rows in the aggregated Contacts table, asking only for _ID to keep the query small. A
     * null cursor counts as 0.
     */
    private fun getContactCount(contentResolver: ContentResolver): Int {
        val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts._ID), null, null, null)

        val count = cursor?.count ?: 0
        cursor?.close()
        return count
    }

    override fun addClickListener() {
        binding.ivBack.setOnClickListener { finish() }
        val activity = this
        // Restore path. It needs a detected drive and an existing backup file, and otherwise only
        // shows a toast.
        binding.tvRecovery.setOnClickListener {
            val hardDrive = StorageVolumeListLiveData.getHardDrive()?.getDirectoryCompat()
            if (hardDrive == null) {
                showToast(R.string.no_hard_drive_detected_tip)
            } else {
                val backupFile = File(hardDrive.path + File.separator + "My PSSD/AddressBook" + File.separator + "BackedUpContact.json")
                if (!backupFile.exists()) {
                    showToast(getString(R.string.no_backup))
                } else {
                    requestScreenOn(activity)
                    // The non-cancelable progress dialog. Its views are looked up again on each
                    // progress update through getCustomView().
                    val dialog = CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_backup_progress) {
                        override fun onBind(dialog: CustomDialog?, v: View?) {
                            val binding = DialogBackupProgressBinding.bind(v!!)
                            binding.tvTitle.text = getString(R.string.restore_progress)
                            // Cancelling sets isCanceled on the task, which stops the insert loop
                            // before the next contact. Batches already applied stay in the
                            // provider.
                            binding.tvCancel.setOnClickListener {
                                clearScreenOn(activity)
                                fileTransferTask?.cancel()
                                dialog?.dismiss()
                            }
                        }

                    }).setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                        // Clears the screen-on flag however the dialog closes, including dismissal
                        // from onSuccess.
                        override fun onDismiss(dialog: CustomDialog?) {
                            super.onDismiss(dialog)
                            clearScreenOn(activity)
                        }
                    }).setMaskColor(getColor(R.color.dialogMaskColor)).setCancelable(false)
                    fileTransferTask = object : ThreadUtils.SimpleTask<Boolean>() {
                        override fun doInBackground(): Boolean {
                            val contactsList: List<Contact> = GsonUtils.getGson().fromJson(backupFile.readText(), object : TypeToken<List<Contact>>() {}.type) ?: listOf()
                            val allContacts = MediaLoaderUtil.loadAllContact()
                            // Device contacts keyed by (name, phones). A backup entry is restored
                            // only if its exact pair is absent, so the same numbers in a different
                            // order count as a different contact.
                            val currentContacts = allContacts.map { contact -> Pair(contact.name, contact.phones) }.toSet()

                            val list = mutableListOf<Contact>()
                            contactsList.forEach { item ->
                                if (!currentContacts.contains(Pair(item.name, item.phones))) {
                                    list.add(item)
                                }
                            }
                            var total = list.size
                            var count = 0
                            var success = true
                            // Pending provider operations. They are flushed once the list exceeds
                            // 300, and 400 is only the starting capacity.
                            var operations = ArrayList<ContentProviderOperation>(400)
                            // A cancel stops the loop before the next contact.
                            while (list.isNotEmpty() && !isCanceled) {
                                val item = list.removeAt(0)
                                // Inserts a raw contact with null account type and name, which the
                                // provider treats as a local contact not tied to any sync account.
                                val rawContactOp = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                                    .withYieldAllowed(true)
                                    .build()
                                operations.add(rawContactOp)
                                // Later rows for this contact refer back to this index in the same
                                // batch. This works because a flush happens only after all of a
                                // contact's operations are added, so they never span two batches.
                                val rawContactInsertIndex = operations.size - 1

                                val nameOp = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, item.name)
                                    .withYieldAllowed(true)
                                    .build()
                                operations.add(nameOp)

                                // Each comma-separated part becomes its own mobile phone row. For
                                // example, "123,456" yields two rows and "123" yields one.
                                val phones = item.phones.split(",")
                                if (phones.size == 1) {
                                    val phoneOp = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phones[0])
                                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                        .withYieldAllowed(true)
                                        .build()
                                    operations.add(phoneOp)
                                } else {
                                    phones.forEach { phoneNumber ->
                                        val phoneOp = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                            .withYieldAllowed(true)
                                            .build()
                                        operations.add(phoneOp)
                                    }
                                }
                                // Progress is posted to the UI only when the activity is at least
                                // resumed. For example, count 3 of total 12 shows 25% and "3/12".
                                count++
                                runAtLeastResumedInUIThread {
                                    val pbBackup = dialog.getCustomView().findViewById<ProgressBar>(R.id.pbBackup)
                                    val tvProgress = dialog.getCustomView().findViewById<TextView>(R.id.tvProgress)
                                    val tvFileNum = dialog.getCustomView().findViewById<TextView>(R.id.tvFileNum)
                                    val progress = (count / total.toDouble() * 100).toInt()
                                    pbBackup.progress = progress
                                    tvProgress.text = "$progress%"
                                    tvFileNum.text = "$count/$total"
                                }
                                // Apply in batches, and once more after the last contact
                                if (operations.size > 300 || count == total) {
                                    try {
                                        // The pending list is copied and cleared before
                                        // applyBatch, so it starts empty for the next contact even
                                        // if the batch throws.
                                        val ops = ArrayList<ContentProviderOperation>()
                                        ops.addAll(operations)
                                        operations.clear()
                                        contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        showToast(e.message)
                                        success = false
                                    }
                                }

                            }
                            // Returns whether every applied batch succeeded. A cancel only ends
                            // the loop early.
                            return success
                        }

                        // Closes the dialog, then shows a success or failure tip based on the
                        // returned flag.
                        override fun onSuccess(result: Boolean?) {
                            dialog?.dismiss()
                            if (result == true) {
                                TipDialog.show(getString(R.string.restore_success), WaitDialog.TYPE.SUCCESS)
                            } else {
                                TipDialog.show(getString(R.string.restore_failure), WaitDialog.TYPE.ERROR)
                            }
                        }
                    }
                    ThreadUtils.executeByIo(fileTransferTask)

                }
            }
        }

        binding.tvStart.setOnClickListener {
            // Backup path. It needs both a hard drive and USB device data from the view model.
            if (checkStartBackup()) {
                val hardDrive = StorageVolumeListLiveData.getHardDrive()
                val usbDeviceData = appViewModel.usbDeviceData.value
                if (usbDeviceData == null || hardDrive == null) {
                    showToast(getString(R.string.no_hard_drive_detected_tip))
                } else {
                    // If the drive's directory cannot be resolved, the click does nothing and
                    // shows no message.
                    val hardDriveDir = hardDrive.getDirectoryCompat() ?: return@setOnClickListener

                    runAtLeastResumedInUIThread {
                        binding.tvBackUpProgress.text = getString(R.string.contact_compare_ing)
                        binding.progressBar.setProgress(0, false)
                    }
                    val backupDir = File(hardDriveDir.path + File.separator + "My PSSD/AddressBook")
                    if (!backupDir.exists()) {
                        backupDir.mkdirs()
                    }
                    val backupFile = File(backupDir.path + File.separator + "BackedUpContact.json")
                    // Loads the existing backup so new contacts are appended to it and the file
                    // grows over time. backedUpKeys is fixed before the task starts.
                    val backedUpContacts: MutableList<Contact>
                    val backedUpKeys: Set<Pair<String, String>>
                    if (backupFile.exists()) {
                        backedUpContacts = GsonUtils.getGson().fromJson<List<Contact>>(backupFile.readText(), object : TypeToken<List<Contact>>() {}.type)?.toMutableList() ?: mutableListOf()
                        backedUpKeys = backedUpContacts.map { contact -> Pair(contact.name, contact.phones) }.toSet()
                    } else {
                        backedUpContacts = mutableListOf<Contact>()
                        backedUpKeys = setOf()
                    }
                    var count = 0
                    // Disabled to stop a second backup from starting. It is enabled again in
                    // onSuccess, or on the nothing-new path.
                    binding.tvStart.isEnabled = false
                    fileMoveTask = object : ThreadUtils.SimpleTask<Boolean>() {
                        override fun doInBackground(): Boolean {
                            val contentResolver = this@ContactBackupActivity.contentResolver
                            // Queries all aggregated contacts. Each contact then needs its own
                            // phone query filtered by CONTACT_ID.
                            val contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
                            val total = contactCursor?.count ?: 0
                            var index = 0
                            if (contactCursor != null) {
                                while (contactCursor.moveToNext()) {
                                    val contact = Contact()
                                    val id = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                                    val name = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                                    contact.id = id
                                    contact.name = name
                                    val phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "${ContactsContract.Data.CONTACT_ID} = ?", arrayOf(id), null)
                                    val stringBuilder = StringBuilder()
                                    if (phoneCursor != null) {
                                        while (phoneCursor.moveToNext()) {
                                            stringBuilder.append(phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))).append(",")
                                        }
                                        phoneCursor.close()
                                    }
                                    // Drops the trailing comma, so "123,456," becomes "123,456". A
                                    // contact with no phones keeps the default phones value of
                                    // Contact.
                                    if (stringBuilder.isNotEmpty()) {
                                        stringBuilder.deleteCharAt(stringBuilder.length - 1)
                                        contact.phones = stringBuilder.toString()
                                    }
                                    // Skips contacts whose (name, phones) pair is already in the
                                    // file from before this run. Two identical pairs found in this
                                    // same run are both added.
                                    if (!backedUpKeys.contains(Pair(contact.name, contact.phones))) {
                                        backedUpContacts.add(contact)
                                        count++
                                    }
                                    index++


                                    if (!isCanceled) {
                                        runAtLeastResumedInUIThread {
                                            val progress = (index / total.toDouble() * 100).toInt()
                                            binding.progressBar.setProgress(progress, true)
                                            if (progress == 100) {
                                                binding.tvBackUpProgress.text = getString(R.string.contact_backup_this_time, count)
                                            }

                                        }
                                    }
                                }
                                contactCursor.close()
                            }
                            // When nothing is new, shows a warning, re-enables the button and
                            // cancels the task itself. Because onSuccess checks isCanceled, this
                            // path shows no failure tip.
                            if (count == 0) {
                                runAtLeastResumedInUIThread {
                                    TipDialog.show(R.string.all_data_has_been_backed_up_tip, WaitDialog.TYPE.WARNING)
                                    binding.tvStart.isEnabled = true
                                }
                                cancel()
                                return false
                            }
                            try {
                                // Rewrites the whole file with the old entries plus the new ones.
                                // An IOException during writing returns false, which leads to the
                                // failure tip.
                                val json = GsonUtils.toJson(backedUpContacts)
                                LogUtils.d("Contacts : $json")
                                FileOutputStream(backupFile).use {
                                    it.write(json.toByteArray())
                                    LogUtils.d("Contacts backed up to ${backupFile.absolutePath}")
                                }
                                return true
                            } catch (e: IOException) {
                                e.printStackTrace()
                                return false
                            }
                        }

                        // Only a successful, uncancelled run records the current time as the last
                        // backup time and refreshes its label.
                        override fun onSuccess(result: Boolean?) {
                            binding.tvStart.isEnabled = true
                            if (!isCanceled) {
                                if (result == true) {
                                    TipDialog.show(R.string.backup_succeeded, WaitDialog.TYPE.SUCCESS)
                                    // The third argument makes SPUtils commit synchronously, so
                                    // the value is saved before refreshLastBackupTime reads it.
                                    SPUtils.getInstance().put(LAST_TIME_KEY, System.currentTimeMillis(), true)
                                    refreshLastBackupTime()
                                } else {
                                    TipDialog.show(R.string.backup_failure, WaitDialog.TYPE.ERROR)
                                }
                            }
                        }
                    }
                    ThreadUtils.executeByIo(fileMoveTask)
                }
            }
        }
    }

    override fun addDataObserver() {
        //do nothing
    }

    override fun requestData() {
        //do nothing
    }

    /**
     * Releases what this screen set up: the battery receiver from initView, the running backup
     * task, and the screen-on flag from onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        unregisterReceiver(batteryLevelReceiver)
        fileMoveTask?.cancel()
        clearScreenOn(this)
    }

    companion object {
        /**
         * SharedPreferences key for the last successful backup time, in milliseconds since the
         * epoch.
         */
        private const val LAST_TIME_KEY = "last_contact_backup_time"
        private const val TAG = "ContactBackupActivity"
    }
}
