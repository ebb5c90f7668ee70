/*
 * Robolectric tests that drive Home in MainActivity against a HostDisk double, whose controller
 * state the tests set and read through keys such as "digest", "locked", "sn" and "fw". Each test
 * starts main, attaches or detaches the disk, waits on AppViewModel's LiveData or on visible
 * views, then clicks and types into pages that it picks up with page(), checking toasts, dialogs
 * and the disk's state. The helpers share the lateinit main. It must be assigned, through home()
 * or startMain(), before appViewModel, page(main), drivePage() or dialogWith() are used, since
 * each of them reads it.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.selbero.zhitaiapp.data.DiskInfo
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.host.ContentServer
import com.selbero.zhitaiapp.host.HostDisk
import com.selbero.zhitaiapp.host.HostUsbManager
import com.selbero.zhitaiapp.ui.home.BannerAdapterImpl
import com.selbero.zhitaiapp.ui.home.ClearPasswordActivity
import com.selbero.zhitaiapp.ui.home.ClearPasswordDoneActivity
import com.selbero.zhitaiapp.ui.home.DiskEncryptActivity
import com.selbero.zhitaiapp.ui.home.DiskEncryptDoneActivity
import com.selbero.zhitaiapp.ui.home.DiskForgetPasswordActivity
import com.selbero.zhitaiapp.ui.home.HardDriveInfoActivity
import com.selbero.zhitaiapp.ui.home.ModifyPasswordSettingActivity
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.utils.CommonUtils
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Home's disk status, unlock, encrypt, change and clear password, banner and update prompt; the disk's rules. */
class HomeDiskTest : AppTest() {
    /**
     * Read again on every access, so it always gives the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    /**
     * Reads main on every access, so touching it before main is assigned throws for an
     * uninitialised lateinit.
     */
    private val appViewModel get() = main.getApplicationScopeViewModel(AppViewModel::class.java)

    /**
     * Lowercase hex of the MD5 bytes, two digits per byte, with negative bytes printed as two's
     * complement (-1 gives "ff"); the tests compare it with the disk's "digest" state.
     */
    private fun md5hex(password: String) = CommonUtils.MD5(password).joinToString("") { "%02x".format(it) }

    /** Main with the disk attached, once Home has the controller's status. */
    private fun home(disk: HostDisk, permitted: Boolean = true, unlocked: Boolean = false) {
        // Main starts before the disk is attached, so Home sees the attach happen.
        main = startMain()
        disk.attach(permitted)
        // Runs after attach, marking an attached disk as unlocked ("locked" = "0").
        if (unlocked) disk.setState("locked", "0")
        // Needs both the disk panel on screen and an encryption status in the view model, so that
        // status-dependent clicks have something to act on.
        waitFor("the disk on Home") { main.findViewById<View>(R.id.clDiskInfo).isShown && appViewModel.aesStatusData.value != null }
    }

    /** The page that the app opened last. */
    private fun page(from: Activity): Activity {
        // A page may be started from either the application or the activity, so both queues are
        // checked before follow takes the started page.
        waitFor("the next page") { shadowOf(app).peekNextStartedActivity() != null || shadowOf(from).peekNextStartedActivity() != null }
        return follow(from)
    }

    /** The drive page as Home's encryption label opens it, with the disk's controller open. */
    private fun drivePage(): Activity {
        // Home must have released the controller first, or the later wait for a non-null
        // controller could pass on Home's stale one.
        waitFor("Home to close the controller") { appViewModel.aesHelperData.value == null }
        main.click(R.id.tvAESStatus)
        // The drive page is returned only once it has opened its own controller.
        return page(main).also { waitFor("the controller") { appViewModel.aesHelperData.value != null } }
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs the work the click posted before the caller asserts on it.
        idle()
    }

    /**
     * Sets the text directly, without key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = window.decorView.text(id)

    private fun toast(id: Int) = waitFor("the toast \"${app.getString(id)}\"") {
        // Matches only the newest toast, comparing its message view's text with the resource
        // string.
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(id)
    }

    /**
     * Depth-first list of a view and all its descendants, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** The dialog shown over main that holds a view of the id. */
    private fun dialogWith(id: Int): BaseDialog {
        var dialog: BaseDialog? = null
        waitFor("a dialog with ${app.resources.getResourceEntryName(id)}") {
            // Takes the newest matching dialog owned by main, so a dialog over another activity or
            // without the view is skipped.
            dialog = BaseDialog.getRunningDialogList().lastOrNull { it.ownActivity == main && it.dialogView?.findViewById<View>(id) != null }
            dialog != null
        }
        // The non-null assertion relies on waitFor returning only after its check has found the
        // dialog.
        return dialog!!
    }

    @Test
    fun attachingAsksPermissionAndShowsNameEncryptionAndCapacityDetachingShowsTheDisconnectedView() {
        // Attached with permission not yet granted, so the assertion below shows that Home asked
        // for it and was granted it.
        val disk = disk()
        home(disk, permitted = false)
        assertTrue(AppViewModel.usbManager.hasPermission(disk.device()))
        val decor = main.window.decorView
        waitFor("the capacity") { decor.findViewById<View>(R.id.tvTotalSpace).isShown }
        assertEquals("SELBERO SSD", decor.text(R.id.tvDiskName))
        assertEquals(main.getString(R.string.home_encrypt_status_no), decor.text(R.id.tvAESStatus))
        // The expected capacity is DiskInfo's own formatting of the disk root's total space, with
        // the free space passed as 0.
        assertEquals(DiskInfo(0, disk.root.totalSpace).totalSpaceString, decor.text(R.id.tvTotalSpace))
        // The used rate must look like "12.3%": digits, one decimal, a percent sign.
        assertTrue(decor.text(R.id.tvUsedRate), decor.text(R.id.tvUsedRate).matches(Regex("\\d+\\.\\d%")))
        assertTrue(main.findViewById<View>(R.id.tvBackupAlbum).isEnabled)
        disk.detach()
        waitFor("the disconnected view") { main.findViewById<View>(R.id.clDeviceUnconnected).isShown }
        assertFalse(main.findViewById<View>(R.id.clDiskInfo).isShown)
        assertFalse(main.findViewById<View>(R.id.tvBackupAlbum).isEnabled)
    }

    @Test
    fun aDeclinedPermissionIsNotAskedAgainUntilTheDiskIsAttachedAnew() {
        var asked = 0
        // Counts every USB permission broadcast, one per request Home makes.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { asked++ }
        }, IntentFilter("com.android.usb.USB_PERMISSION"), Context.RECEIVER_EXPORTED)
        val disk = disk()
        main = startMain()
        // Requests are declined from here on. This is shared static state, so the finally block
        // restores it for later tests.
        HostUsbManager.allowOnRequest = false
        try {
            disk.attach(false)
            waitFor("the permission request") { asked > 0 }
            // Lets a pending broadcast land before the count is taken as the declined baseline.
            idle(500)
            val declined = asked
            // Five seconds of wall time, which the check names as covering two of Home's polls; no
            // new request may arrive in that time.
            val polls = System.currentTimeMillis() + 5000
            waitFor("two of Home's polls") { System.currentTimeMillis() > polls }
            assertEquals(declined, asked)
            assertNull(appViewModel.usbDeviceData.value)
        } finally {
            HostUsbManager.allowOnRequest = true
        }
        val declined = asked
        // A fresh detach and attach must ask again, even with the earlier decline.
        disk.detach()
        disk.attach(false)
        waitFor("the disk on Home") { appViewModel.usbDeviceData.value != null }
        assertTrue(asked > declined)
    }

    @Test
    fun homesReasonsDiskInfoAndEjectHintShowTheirDialogs() {
        val disk = disk()
        main = startMain()
        main.click(R.id.tvReasonOfUnConnect)
        val reasons = dialogWith(R.id.banner).dialogView.findViewById<Banner<*, *>>(R.id.banner)
        // The unconnected-reasons dialog pages through five banner items.
        assertEquals(5, reasons.adapter.realCount)
        disk.attach(true)
        waitFor("the disk's identity") { appViewModel.identifyInfo.value != null }
        main.click(R.id.ivDiskInfo)
        val info = dialogWith(R.id.tvNo).dialogView
        // The identity dialog shows name, model, serial, firmware and interface in this order,
        // taken from the disk's identity.
        assertEquals(listOf("SELBERO SSD", "SELBERO PSSD", "ZTE00000001", "ZTB1.0.3", "USB 3.0"),
            listOf(R.id.tvName, R.id.tvModelName, R.id.tvNo, R.id.tvFirmware, R.id.tvInterface).map { info.text(it) })
        main.click(R.id.tvEject)
        // The eject hint is a MessageDialog over main carrying the pull-down tip.
        waitFor("the eject hint") { BaseDialog.getRunningDialogList().any { it is MessageDialog && it.ownActivity == main && it.message == main.getString(R.string.please_pull_down_tip) } }
    }

    @Test
    fun aLockedDiskOpensTheDrivePageWhereOnlyTheRightPasswordUnlocksItRememberedOrNot() {
        val disk = disk()
        // A stored digest makes the disk arrive password-protected, so Home opens the drive page
        // by itself.
        disk.setState("digest", md5hex("secret1"))
        main = startMain()
        disk.attach(true)
        val drive = page(main) as HardDriveInfoActivity
        waitFor("the unlock page") { drive.text(R.id.tvTitle) == drive.getString(R.string.unlock_hard_drive) }
        drive.type(R.id.etPassword, "secret2")
        drive.click(R.id.tvEncryptDisk)
        toast(R.string.password_error)
        // A wrong password leaves the disk locked and the page open.
        assertEquals("1", disk.getState("locked"))
        assertFalse(drive.isFinishing)
        // Selects "remember password" before the correct attempt.
        drive.click(R.id.tvRememPswd)
        drive.type(R.id.etPassword, "secret1")
        drive.click(R.id.tvEncryptDisk)
        // The right password closes the page at once, unlocks the disk and stores the password
        // under the disk's serial.
        assertTrue(drive.isFinishing)
        assertEquals("0", disk.getState("locked"))
        assertEquals("secret1", CommonUtils.getPassword(disk.serial))
        waitFor("Home unlocked") { main.text(R.id.tvAESStatus) == main.getString(R.string.disk_decrypted) }

        disk.detach()
        disk.attach(true)
        val again = page(main)
        // On the next attach the stored password is filled in and "remember" is already selected.
        waitFor("the remembered password") { again.text(R.id.etPassword) == "secret1" }
        assertTrue(again.findViewById<View>(R.id.tvRememPswd).isSelected)
        // Deselecting "remember" and unlocking unlocks the disk and clears the stored password to
        // "".
        again.click(R.id.tvRememPswd)
        again.click(R.id.tvEncryptDisk)
        assertEquals("0", disk.getState("locked"))
        assertEquals("", CommonUtils.getPassword(disk.serial))
    }

    @Test
    fun theForgetPasswordPageCopiesItsLink() {
        val disk = disk()
        disk.setState("digest", md5hex("secret1"))
        main = startMain()
        disk.attach(true)
        val drive = page(main)
        waitFor("the unlock page") { drive.findViewById<View>(R.id.tvClearPassword).isShown }
        drive.click(R.id.tvClearPassword)
        val forget = page(drive) as DiskForgetPasswordActivity
        forget.click(R.id.tvConfirmFormat)
        // The confirm button puts the page's link text on the clipboard; the copy must be equal to
        // it and not empty.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(forget.text(R.id.tvLink), clip)
        assertTrue(clip.isNotEmpty())
    }

    @Test
    fun encryptingFromTheLabelSetsAPasswordThatTheNextAttachAsksFor() {
        val disk = disk()
        home(disk)
        val drive = drivePage()
        // An unencrypted disk shows the agreement notice on the drive page.
        waitFor("the encryption notice") { drive.findViewById<View>(R.id.tvAgreement).isShown }
        drive.click(R.id.tvEncryptDisk)
        // Encrypting without ticking the agreement is refused with a toast and no new page.
        toast(R.string.check_i_know)
        drive.click(R.id.tvAgreement)
        drive.click(R.id.tvEncryptDisk)
        val encrypt = page(drive) as DiskEncryptActivity
        encrypt.type(R.id.etPassword, "secret1")
        encrypt.type(R.id.etPasswordConfirm, "secret2")
        encrypt.click(R.id.tvEncryptDisk)
        // Mismatched entries stay on the page and show the difference tip.
        assertEquals(encrypt.getString(R.string.passwords_are_different_tip), encrypt.text(R.id.tvSuggestion))
        encrypt.type(R.id.etPasswordConfirm, "secret1")
        encrypt.click(R.id.tvEncryptDisk)
        val done = page(encrypt) as DiskEncryptDoneActivity
        assertEquals(done.getString(R.string.password_set_done), done.text(R.id.tv1))
        // The controller's digest becomes the MD5 hex of the new password.
        assertEquals(md5hex("secret1"), disk.getState("digest"))

        disk.detach()
        disk.attach(true)
        // The password just set makes the next attach open the unlock page.
        val unlock = page(main) as HardDriveInfoActivity
        waitFor("the unlock page") { unlock.text(R.id.tvTitle) == unlock.getString(R.string.unlock_hard_drive) }
    }

    @Test
    fun changingThePasswordChecksTheOldOneAndSetsTheNew() {
        val disk = disk()
        disk.setState("digest", md5hex("secret1"))
        // Starts with a password set but the disk unlocked, so the drive page offers to change or
        // clear it.
        home(disk, unlocked = true)
        val drive = drivePage()
        waitFor("the change button") { drive.text(R.id.tvEncryptDisk) == drive.getString(R.string.modify_password) }
        drive.click(R.id.tvEncryptDisk)
        val check = page(drive) as ModifyPasswordSettingActivity
        check.type(R.id.etPassword, "secret2")
        check.click(R.id.tvConfirmFormat)
        // A wrong old password is refused with a toast; only the right one leads on to the
        // new-password page.
        toast(R.string.old_password_incorrected)
        check.type(R.id.etPassword, "secret1")
        check.click(R.id.tvConfirmFormat)
        val encrypt = page(check) as DiskEncryptActivity
        // The same DiskEncryptActivity serves here, titled for changing.
        assertEquals(encrypt.getString(R.string.modify_password), encrypt.text(R.id.tvTitle))
        encrypt.type(R.id.etPassword, "secret3")
        encrypt.type(R.id.etPasswordConfirm, "secret3")
        encrypt.click(R.id.tvEncryptDisk)
        val done = page(encrypt) as DiskEncryptDoneActivity
        assertEquals(done.getString(R.string.password_modify_done), done.text(R.id.tv1))
        assertEquals(md5hex("secret3"), disk.getState("digest"))
    }

    @Test
    fun clearingThePasswordWantsItAndTheConfirmTick() {
        val disk = disk()
        disk.setState("digest", md5hex("secret1"))
        home(disk, unlocked = true)
        val drive = drivePage()
        waitFor("the clear button") { drive.text(R.id.tvClearPassword) == drive.getString(R.string.clear_password) }
        drive.click(R.id.tvClearPassword)
        val clear = page(drive) as ClearPasswordActivity
        clear.type(R.id.etPassword, "secret1")
        clear.click(R.id.tvConfirmFormat)
        // The correct password alone is not enough without the confirm tick.
        toast(R.string.check_confirm_format_button)
        clear.click(R.id.tvRememPswd)
        // Relocking the disk before confirming makes the clear fail with a toast.
        disk.setState("locked", "1")
        clear.click(R.id.tvConfirmFormat)
        toast(R.string.password_clearing_failure)
        disk.setState("locked", "0")
        clear.click(R.id.tvConfirmFormat)
        assertTrue(page(clear) is ClearPasswordDoneActivity)
        // An empty digest means the disk has no password any more.
        assertEquals("", disk.getState("digest"))
    }

    @Test
    fun homeShowsTheServersBannersAndItsUpdatePrompt() {
        main = startMain()
        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        waitFor("the banners") { banner.adapter != null }
        val adapter = banner.adapter as BannerAdapterImpl
        // Banner images come from the content server; file names are compared sorted, so the
        // server's order does not matter.
        assertEquals(listOf("banner1.png", "banner2.png"), (0 until adapter.realCount).map { adapter.getRealData(it).image_text!!.substringAfterLast('/') }.sorted())
        val update = dialogWith(R.id.tvVersion)
        assertEquals("1.0.4", update.dialogView.text(R.id.tvVersion))
        // An ordinary update prompt can be cancelled and shows its cancel button.
        assertTrue(update.isCancelable)
        assertTrue(update.dialogView.findViewById<View>(R.id.tvCancel).isShown)
    }

    @Test
    fun aForcedUpdateCannotBeDismissed() {
        val data = JsonParser.parseString(File("stubs/host/content-server.json").readText()).asJsonObject
        // Sets enforce to 1 on each listed version, so every offered update is forced.
        data.getAsJsonArray("versions").forEach { it.asJsonObject.addProperty("enforce", 1) }
        val forced = temp.newFile("forced.json").apply { writeText(data.toString()) }
        // Serves the changed copy from a temporary file, leaving the stub file on disk as it is.
        ContentServer.start(forced.toPath())
        try {
            main = startMain()
            val update = dialogWith(R.id.tvVersion)
            assertFalse(update.isCancelable)
            assertFalse(update.dialogView.findViewById<View>(R.id.tvCancel).isShown)
        } finally {
            // In finally, so the server goes back to its no-argument start even when an assertion
            // fails.
            ContentServer.start()
        }
    }

    @Test
    fun aDeviceOfAnotherMakerOrWithAnotherSerialOrFirmwarePrefixIsRefused() {
        main = startMain()
        // The other device shares a state file in the test folder, but reports another maker and
        // serial.
        val state = File(temp.root, "aeshelper.state")
        val other = HostDisk(temp.newFolder("other"), state, "ACME", "ZTE00000002")
        other.attach(true)
        // Leaves a second for Home to take up the device; it must still be absent afterwards.
        idle(1000)
        assertNull(appViewModel.usbDeviceData.value)
        assertTrue(main.findViewById<View>(R.id.clDeviceUnconnected).isShown)
        other.detach()
        val disk = disk()
        // Each round breaks exactly one field, serial or firmware, with a foreign prefix.
        for ((key, value) in listOf("sn" to "ABC00000001", "fw" to "XYZ1.0.3")) {
            disk.setState(key, value)
            disk.attach(true)
            waitFor("the refusal of $key $value") {
                // The controller's identity must show the bad value, proving it was read, while
                // the device is still refused.
                appViewModel.identifyInfo.value?.let { it.mSN == value || it.mFWVer == value } == true && appViewModel.usbDeviceData.value == null
            }
            disk.detach()
            // Restores the good value, so the next round breaks only its own field.
            disk.setState(key, if (key == "sn") "ZTE00000001" else "ZTB1.0.3")
        }
    }

    @Test
    fun theUsedPercentageRoundsUpToOneDecimal() {
        // Gives the one-decimal used-rate string and its whole-number form, for the free and total
        // values passed to DiskInfo.
        fun used(free: Long, total: Long) = DiskInfo(free, total).let { it.usedRateString to it.usedRateInt }
        // With 1 of 3 used the rate is 33.33…%; the string rounds up to "33.4" while the integer
        // truncates to 33.
        assertEquals("33.4" to 33, used(2, 3))
        // With 2 of 3 used the rate is 66.67%, which gives "66.7" and 66.
        assertEquals("66.7" to 66, used(1, 3))
        assertEquals("7.0" to 7, used(93, 100))
        assertEquals("0.0" to 0, used(3, 3))
        assertEquals("100.0" to 100, used(0, 3))
    }
}
