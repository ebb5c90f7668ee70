/*
 * Drives the backup screens reached from Home under Robolectric, against a temporary folder that
 * HostDisk attaches as the disk. The tests then check the files and contacts that land under the
 * disk's My PSSD folder or the phone's restore folder. Each test builds its phone data first, with
 * contacts written through the content resolver and files through Host.phoneFile. It then calls
 * home, which starts Main and, unless told not to, attaches the disk and waits until Home shows it
 * unencrypted. Screens opened by a button are reached with follow, and waitFor or waitText poll
 * the UI until a state appears, so assertions run only after background jobs report back. home
 * sets the shared drive field that onDisk and attachDisk read, so home must come first in every
 * test.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.contentValuesOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.selbero.zhitaiapp.data.Contact
import com.selbero.zhitaiapp.data.viewmodel.AppViewModel
import com.selbero.zhitaiapp.host.Host
import com.selbero.zhitaiapp.host.HostDisk
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.ui.mine.MineFragment
import com.selbero.zhitaiapp.utils.CommonUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** Contact, document, music and auto backup from Home's buttons, and their rules. */
class BackupJobsTest : AppTest() {
    /**
     * A getter, so each use asks RuntimeEnvironment for the application of the test now running
     * instead of keeping one.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by home. Being lateinit, onDisk and attachDisk throw if a test uses them before home has
     * run.
     */
    private lateinit var drive: HostDisk
    /**
     * One fixed millisecond value that is passed to Host.phoneFile for every seeded file, so no
     * test depends on the clock.
     */
    private val day = 1_700_000_000_000L

    /**
     * Byte i holds i cut to a byte, so the pattern repeats every 256 bytes. assertArrayEquals then
     * fails on a zero-filled or shifted copy of the same length.
     */
    private fun bytes(n: Int) = ByteArray(n) { it.toByte() }

    private fun onDisk(path: String) = File(drive.root, path)

    private fun onPhone(path: String) = File(Environment.getExternalStorageDirectory(), path)

    /** Main on Home; with the disk attached, once Home shows the disk and its (unencrypted) status. */
    private fun home(attach: Boolean = true): MainActivity {
        // A fresh disk per test, rooted in the rule's temporary folder. It is made before
        // startMain so that attachDisk, now or later, has a disk to attach.
        drive = disk()
        val home = startMain()
        if (attach) attachDisk()
        return home
    }

    /**
     * Attaches the drive that home built and waits on the running Main. Both conditions must hold:
     * the disk panel is visible and the status text has been filled in as not encrypted, so later
     * steps see a fully shown disk.
     */
    private fun attachDisk() {
        drive.attach(true)
        val home = mainController.get()
        waitFor("the disk's status on Home") {
            home.findViewById<View>(R.id.clDiskInfo).visibility == View.VISIBLE && home.window.decorView.text(R.id.tvAESStatus) == home.getString(R.string.home_encrypt_status_no)
        }
    }

    /**
     * Clicks the button, then returns whichever activity AppStart.follow resolves from the start
     * that the click queued.
     */
    private fun open(from: Activity, button: Int): Activity {
        from.findViewById<View>(button).performClick()
        return follow(from)
    }

    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /** Waits until the view shows the text (or, with prefix, starts with it); on timeout, what it shows. */
    private fun waitText(screen: Activity, id: Int, expected: String, prefix: Boolean = false) {
        val shown = { screen.window.decorView.text(id) }
        // On timeout waitFor throws AssertionError. Catching it and asserting equality turns that
        // into a failure that prints the expected and the shown text side by side.
        try {
            waitFor(expected) { if (prefix) shown().startsWith(expected) else shown() == expected }
        } catch (e: AssertionError) {
            assertEquals(expected, shown())
        }
    }

    /**
     * Inserts a raw contact with no account, then one name row and one phone row per number, all
     * tied to the raw contact's id. For example, Bob with 222 and 223 gets three Data rows. The id
     * is returned so a test can delete the contact later.
     */
    private fun phoneContact(name: String, vararg numbers: String): Long {
        val cr = app.contentResolver
        val id = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, ContentValues().apply { putNull(RawContacts.ACCOUNT_NAME) })!!)
        cr.insert(Data.CONTENT_URI, contentValuesOf(Data.RAW_CONTACT_ID to id, Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME to name))
        for (n in numbers) cr.insert(Data.CONTENT_URI, contentValuesOf(Data.RAW_CONTACT_ID to id, Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE, Phone.NUMBER to n))
        return id
    }

    /**
     * Gives one "name number" string per phone row, sorted. A contact with two numbers therefore
     * appears twice (Bob 222, Bob 223), and the provider's row order doesn't matter.
     */
    private fun phoneBook(): List<String> = app.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) + " " + c.getString(1) else null }.toList() }.sorted()

    /**
     * Searches the view tree depth-first for a TextView with exactly this text. It is used to wait
     * until a list row has been bound.
     */
    private fun View.shows(text: String): Boolean =
        (this is TextView && this.text.toString() == text) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    @Test
    fun contactBackupWritesTheBookAndKeepsItCumulative() {
        // Ann's raw contact id is kept so she can be deleted from the phone before the second
        // backup.
        val ann = phoneContact("Ann", "111")
        phoneContact("Bob", "222", "223")
        val screen = open(home(), R.id.tvBackupAddressBook)
        val decor = screen.window.decorView
        // Two contacts are on the phone, and the disk has no book yet, so the already-backed-up
        // count is 0.
        waitText(screen, R.id.tvDesc, screen.getString(R.string.total_contact, 2))
        assertEquals(screen.getString(R.string.contact_already_backup, 0), decor.text(R.id.tvBackUpProgress))
        click(screen, R.id.tvStart)
        // Waits for both the re-enabled Start button and the success tip, so the job has ended
        // before its count is read. 2 stands for Ann and Bob.
        waitFor("the first backup") { decor.findViewById<View>(R.id.tvStart).isEnabled && tip() == screen.getString(R.string.backup_succeeded) }
        assertEquals(screen.getString(R.string.contact_backup_this_time, 2), decor.text(R.id.tvBackUpProgress))
        // Ann leaves the phone and Cid comes: the next backup adds Cid and keeps Ann.
        app.contentResolver.delete(RawContacts.CONTENT_URI, "_id = ?", arrayOf(ann.toString()))
        phoneContact("Cid", "333")
        click(screen, R.id.tvStart)
        // Only Cid is new to the book, so this run counts 1.
        waitText(screen, R.id.tvBackUpProgress, screen.getString(R.string.contact_backup_this_time, 1))
        waitFor("the second backup to end") { decor.findViewById<View>(R.id.tvStart).isEnabled }
        // The book is a JSON array of Contact. A contact's numbers are joined by commas, as in
        // "222,223".
        val book = Gson().fromJson(onDisk("My PSSD/AddressBook/BackedUpContact.json").readText(), Array<Contact>::class.java)
        // Ann stays although she has left the phone: the backup merges new contacts into the book
        // instead of replacing it.
        assertEquals(listOf("Ann 111", "Bob 222,223", "Cid 333"), book.map { it.name + " " + it.phones })
        // A write cut short leaves the book empty: the next backup writes the phone's contacts into it.
        onDisk("My PSSD/AddressBook/BackedUpContact.json").writeText("")
        click(screen, R.id.tvStart)
        // With the book empty, Bob and Cid both count as new, giving 2.
        waitText(screen, R.id.tvBackUpProgress, screen.getString(R.string.contact_backup_this_time, 2))
        waitFor("the third backup to end") { decor.findViewById<View>(R.id.tvStart).isEnabled }
        val rewritten = Gson().fromJson(onDisk("My PSSD/AddressBook/BackedUpContact.json").readText(), Array<Contact>::class.java)
        // Ann lived only in the emptied book, so the rewritten book holds just the phone's two
        // contacts.
        assertEquals(listOf("Bob 222,223", "Cid 333"), rewritten.map { it.name + " " + it.phones })
    }

    @Test
    fun contactRestoreAddsOnlyTheContactsMissingFromThePhone() {
        // Ann is already on the phone with the same number as in the book, so the restore must not
        // add her a second time.
        phoneContact("Ann", "111")
        val home = home()
        onDisk("My PSSD/AddressBook").mkdirs()
        onDisk("My PSSD/AddressBook/BackedUpContact.json").writeText(
            """[{"id":"1","name":"Ann","phones":"111"},{"id":"2","name":"Bob","phones":"222,223"}]""")
        val screen = open(home, R.id.tvBackupAddressBook)
        // The screen counts the hand-written book's two entries as backed up.
        waitText(screen, R.id.tvBackUpProgress, screen.getString(R.string.contact_already_backup, 2))
        click(screen, R.id.tvRecovery)
        waitFor("the restore result") { tip() == screen.getString(R.string.restore_success) }
        // Bob comes back as one contact with two phone rows, and Ann is still there once.
        assertEquals(listOf("Ann 111", "Bob 222", "Bob 223"), phoneBook())
        // A write cut short leaves the book empty: restoring from it adds nobody and ends.
        onDisk("My PSSD/AddressBook/BackedUpContact.json").writeText("")
        // Snapshots the dialogs already running, so the restore's progress dialog can be found as
        // the single new CustomDialog.
        val shown = BaseDialog.getRunningDialogList().toList()
        click(screen, R.id.tvRecovery)
        val progress = (BaseDialog.getRunningDialogList() - shown).filterIsInstance<CustomDialog>().single()
        // The empty book's restore counts as over once its progress dialog closes, and the phone
        // book must be unchanged.
        waitFor("the empty book's restore to end") { !progress.isShow }
        assertEquals(listOf("Ann 111", "Bob 222", "Bob 223"), phoneBook())
    }

    @Test
    fun documentBackupCopiesTheMissingDocumentAndRestoresIt() {
        // A 3000-byte document in the phone's Documents folder.
        Host.phoneFile("Documents/plan.pdf", bytes(3000), day)
        val screen = open(home(), R.id.tvBackupDocument)
        val decor = screen.window.decorView
        // In unbackup_num_hint the first number is the documents found and the second those
        // already backed up: here 1 and 0, after the backup 1 and 1.
        waitText(screen, R.id.tvUnbackupHint, screen.getString(R.string.unbackup_num_hint, 1, 0))
        click(screen, R.id.tvStart)
        waitText(screen, R.id.tvBackUpCenter2, screen.getString(R.string.backup_complete))
        // The copy keeps its name under My PSSD/Document, with identical bytes.
        assertArrayEquals(bytes(3000), onDisk("My PSSD/Document/plan.pdf").readBytes())
        assertEquals(screen.getString(R.string.unbackup_num_hint, 1, 1), decor.text(R.id.tvUnbackupHint))
        // A finished backup leaves nothing to cancel: Start again finds everything backed up.
        click(screen, R.id.tvStart)
        // No wait is needed, because the second Start reports completion at once and the button
        // keeps its start label.
        assertEquals(screen.getString(R.string.backup_complete), decor.text(R.id.tvBackUpCenter2))
        assertEquals(screen.getString(R.string.start_backing_up), decor.text(R.id.tvStart))
        click(screen, R.id.tvRestore)
        // The disk's list screen starts asynchronously, so the test waits for a pending start
        // before following it.
        waitFor("the disk's document list") { shadowOf(app).peekNextStartedActivity() != null }
        val list = follow(screen)
        waitFor("the backed-up document listed") { list.window.decorView.shows("plan.pdf") }
        click(list, R.id.tvSelectAll)
        click(list, R.id.tvRestore)
        // Restores go under SelbeRoApp/Restore on the phone, in a folder named after the disk path
        // with its slash replaced by an underscore, as in My PSSD_Document.
        val restored = onPhone("SelbeRoApp/Restore/My PSSD_Document/plan.pdf")
        // length() is 0 while the file is missing, so this waits for the full 3000 bytes.
        waitFor("the restored document") { restored.length() == 3000L }
    }

    @Test
    fun alreadyBackedUpDocumentsAreSkippedByName() {
        Host.phoneFile("Documents/plan.pdf", bytes(3000), day)
        Host.phoneFile("Download/sheet.xlsx", bytes(4000), day)
        val home = home()
        onDisk("My PSSD/Document").mkdirs()
        // A name that differs only in case, with different content, is already on the disk.
        onDisk("My PSSD/Document/SHEET.xlsx").writeText("older sheet")
        val screen = open(home, R.id.tvBackupDocument)
        // 2 found and 1 backed up: SHEET.xlsx counts for sheet.xlsx even though case and content
        // differ.
        waitText(screen, R.id.tvUnbackupHint, screen.getString(R.string.unbackup_num_hint, 2, 1))
        click(screen, R.id.tvStart)
        waitText(screen, R.id.tvBackUpCenter2, screen.getString(R.string.backup_complete))
        // Only plan.pdf was copied. No lowercase sheet.xlsx appears beside SHEET.xlsx.
        assertEquals(listOf("SHEET.xlsx", "plan.pdf"), onDisk("My PSSD/Document").list()!!.sorted())
        // The existing file was not overwritten.
        assertEquals("older sheet", onDisk("My PSSD/Document/SHEET.xlsx").readText())
    }

    @Test
    fun musicBackupCopiesTheMissingSongAndRestoresIt() {
        Host.phoneFile("Music/song.mp3", bytes(20_000), day, 60_000)
        val screen = open(home(), R.id.tvBackupMusic)
        waitText(screen, R.id.tvUnbackupHint, screen.getString(R.string.unbackup_num_hint, 1, 0))
        click(screen, R.id.tvStart)
        waitText(screen, R.id.tvBackUpCenter2, screen.getString(R.string.backup_complete))
        // Music lands in My PSSD/Audio.
        assertArrayEquals(bytes(20_000), onDisk("My PSSD/Audio/song.mp3").readBytes())
        click(screen, R.id.tvRestore)
        waitFor("the disk's music list") { shadowOf(app).peekNextStartedActivity() != null }
        val list = follow(screen)
        waitFor("the backed-up song listed") { list.window.decorView.shows("song.mp3") }
        click(list, R.id.tvSelectAll)
        click(list, R.id.tvRestore)
        // The restored song goes to the Restore folder named after the disk path My PSSD/Audio.
        val restored = onPhone("SelbeRoApp/Restore/My PSSD_Audio/song.mp3")
        waitFor("the restored song") { restored.length() == 20_000L }
    }

    @Test
    fun autoBackupWithAllFourKindsCopiesEachKindAndShowsItsResultOnHome() {
        phoneContact("Ann", "111")
        Host.phoneFile("DCIM/Camera/a.jpg", bytes(20_000), day)
        Host.phoneFile("Movies/Trip/b.mp4", bytes(20_000), day, 60_000)
        Host.phoneFile("Music/c.mp3", bytes(20_000), day, 60_000)
        Host.phoneFile("Documents/d.pdf", bytes(3000), day)
        // The disk is left detached, so all four switches are set before attachDisk brings the
        // disk in.
        val home = home(attach = false)
        val settings = open(home, R.id.tvSetAutoBackup)
        val switches = listOf(R.id.ivImageSwitch, R.id.ivAddressBookSwitch, R.id.ivMusicSwitch, R.id.ivDocumentSwitch)
        // Reads each switch's colour from its drawable, so "turned on" is checked as "changed
        // colour" without knowing the exact colours.
        val shown = { switches.map { settings.findViewById<ImageView>(it).drawable.shownColor() } }
        val off = shown()
        for (id in switches) click(settings, id)
        // Every switch changed colour after one click each.
        assertTrue(shown().zip(off).all { (on, was) -> on != was })
        click(settings, R.id.ivBack)
        // Takes Main through onPause and onResume after the settings screen closes, before the
        // disk is attached.
        mainController.pause().resume()
        attachDisk()
        // The success text with an empty argument serves as a prefix, so whatever the app fills in
        // after it isn't checked.
        val done = home.getString(R.string.automatic_backup_succeeded, "")
        waitText(home, R.id.tvBackupProgress, done, prefix = true)
        // Each kind goes to its own folder under My PSSD and keeps its phone subfolder:
        // DCIM/Camera becomes Picture/Camera and Movies/Trip becomes Video/Trip.
        for (path in listOf("Picture/Camera/a.jpg", "Video/Trip/b.mp4", "Audio/c.mp3", "Document/d.pdf"))
            assertTrue(path, onDisk("My PSSD/$path").exists())
        // The contact book is checked only for Ann's quoted name in its JSON.
        assertTrue(onDisk("My PSSD/AddressBook/BackedUpContact.json").readText().contains("\"Ann\""))
    }

    @Test
    fun autoBackupRefusesToStartUnder15PercentBattery() {
        // Document auto backup is turned on through the preference directly, not through the
        // settings screen.
        CommonUtils.setDocumentAutoBackup(true)
        Host.phoneFile("Documents/d.pdf", bytes(3000), day)
        // 14 is one below the 15 percent named in the test.
        Host.setBattery(14)
        val home = home()
        waitText(home, R.id.tvBackupProgress, home.getString(R.string.lower_tip))
        // Lets 2500 ms of main-looper time pass, so a backup that started anyway would have had
        // time to copy the file.
        idle(2500)
        assertFalse(onDisk("My PSSD/Document/d.pdf").exists())
    }

    @Test
    fun autoBackupSettingsAreLockedWhileAnAutoBackupRuns() {
        CommonUtils.setMusicAutoBackup(true)
        Host.phoneFile("Music/c.mp3", bytes(20_000), day, 60_000)
        val home = home(attach = false)
        // Reaches the settings through the Mine tab's auto backup row. idle lets the tab's
        // fragment show first.
        home.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_mine
        idle()
        home.supportFragmentManager.fragments.first { it is MineFragment }.requireView().findViewById<View>(R.id.clAutoBackup).performClick()
        val settings = follow(home)
        // The disk is attached only after the settings screen is open, with music auto backup
        // already on.
        drive.attach(true)
        // One main-thread task at a time: the backup is marked running before the song list it
        // waits for is handed over on the main thread, so it is still running here.
        val appViewModel = ViewModelProvider(app as ViewModelStoreOwner)[AppViewModel::class.java]
        // Runs the main looper one task at a time and moves the clock 10 ms only when it is idle.
        // The loop then stops at the first task that marks the backup running, instead of idling
        // past the whole backup. It fails after 20 seconds of real time.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (appViewModel.isAutoBackupStatus.value != true) {
            assertTrue("the auto backup to start", System.currentTimeMillis() < end)
            if (looper.isIdle) ShadowSystemClock.advanceBy(Duration.ofMillis(10)) else looper.runOneTask()
        }
        // While the backup runs, the click leaves the switch selected and the preference on.
        click(settings, R.id.ivMusicSwitch)
        assertTrue(settings.findViewById<View>(R.id.ivMusicSwitch).isSelected)
        assertTrue(CommonUtils.isMusicAutoBackup())
        // Waits for the auto backup's success text on Home before checking the copied song.
        waitText(home, R.id.tvBackupProgress, home.getString(R.string.automatic_backup_succeeded, ""), prefix = true)
        assertTrue(onDisk("My PSSD/Audio/c.mp3").exists())
        // Once the backup has ended, the same click turns music auto backup off.
        click(settings, R.id.ivMusicSwitch)
        assertFalse(CommonUtils.isMusicAutoBackup())
    }
}
