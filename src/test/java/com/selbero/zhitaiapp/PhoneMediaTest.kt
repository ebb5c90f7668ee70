/*
 * PhoneTest collects helpers for the phone and backup tests. They turn times into milliseconds,
 * build file contents, start main with a disk attached, walk view trees for shown texts and rows,
 * and click dialog buttons or menu items by their text. PhoneMediaTest creates files on the phone
 * through Host.phoneFile with chosen times. It then drives the Phone tab and the document screen
 * through listing, selecting, searching, sorting, opening, sharing, renaming and deleting. A
 * transfer is checked by reading the copied file under the disk's root.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selbero.zhitaiapp.host.Host
import com.selbero.zhitaiapp.host.HostDisk
import com.selbero.zhitaiapp.ui.backup.BackupFileListFragment
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.ui.phone.DocumentListActivity
import com.selbero.zhitaiapp.ui.phone.PhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/** Helpers for the phone's media and the backups: files, the attached disk, rows and dialogs. */
abstract class PhoneTest : AppTest() {
    /**
     * The parse uses the default time zone, and Locale.US fixes the digits. The result is epoch
     * milliseconds, which Host.phoneFile takes as the file's time.
     */
    fun at(time: String): Long = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time)!!.time

    /**
     * The format uses the default locale and zone, like at, so day(at(x)) gives back x's date
     * part. The tests pass noon times, which sit far from a day boundary.
     */
    fun day(millis: Long): String = SimpleDateFormat("yyyy-MM-dd").format(millis)

    /** Content above PictureSelector's 10 KB floor. */
    fun bytes(seed: Int = 0) = ByteArray(20_000) { (it + seed).toByte() }

    /**
     * The disk is attached only after main is up. The wait lasts until main shows the disk's info
     * panel, so callers can transfer at once.
     */
    fun mainWithDisk(disk: HostDisk): MainActivity {
        val main = startMain()
        disk.attach(true)
        waitFor("the disk") { main.findViewById<View>(R.id.clDiskInfo).visibility == View.VISIBLE }
        return main
    }

    /**
     * Depth-first, parent before children and children in index order. The tests take this order
     * as the on-screen order of a list's rows.
     */
    fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * isShown drops views that are hidden or sit under a hidden ancestor, such as another tab's
     * page. A view with this id that is not a TextView fails the cast.
     */
    fun View.texts(id: Int): List<String> = all().filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    /** The row of a list whose tvName reads name. */
    fun RecyclerView.row(name: String): View = (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }

    /**
     * Searches only this activity's window, taking the first shown TextView whose text matches
     * exactly.
     */
    fun Activity.shownText(text: String): View? = window.decorView.all().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    /** Clicks the shown view (a dialog's button, a menu item) that reads text. */
    fun Activity.clickText(text: String) {
        waitFor("\"$text\"") { shownText(text) != null }
        // The extra second lets a dialog or menu finish appearing before the view is read again
        // and clicked.
        idle(1000)
        val view = shownText(text)!!
        // An AdapterView ancestor means the text sits in a list-based menu, which needs the path
        // below.
        val list = generateSequence(view.parent) { it.parent }.filterIsInstance<AdapterView<*>>().firstOrNull()
        if (list == null) view.performClick()
        else { // a menu item: the menu reads the touch that comes before the item's click
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL))
                // CANCEL ends the gesture without a click of its own; the click comes from
                // performItemClick below.
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.x + 1, view.y + 1, 0))
            // Climbs from the text to the row that is a direct child of the list, because
            // performItemClick needs that row and its position.
            val item = generateSequence(view) { it.parent as? View }.first { it.parent == list }
            list.performItemClick(item, list.getPositionForView(item), 0)
        }
        idle()
    }

    /**
     * Without arguments the plain string is returned. With arguments they are formatted into it.
     */
    fun Activity.string(id: Int, vararg args: Any): String = if (args.isEmpty()) getString(id) else getString(id, *args)
}

class PhoneMediaTest : PhoneTest() {
    @Test
    fun phoneTabListsMediaUnderTheirDaysAndTransfersASelectionToTheDisk() {
        // Two photos on days one apart. The video and the song below are on the older day.
        val a = at("2024-03-05 12:00")
        val b = at("2024-03-04 12:00")
        Host.phoneFile("DCIM/Camera/a.jpg", bytes(1), a)
        Host.phoneFile("DCIM/Camera/b.jpg", bytes(2), b)
        Host.phoneFile("Movies/v.mp4", bytes(3), b, 5000)
        Host.phoneFile("Music/s.mp3", bytes(4), b, 5000)
        val disk = disk()
        val main = mainWithDisk(disk)
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_phone
        val phone = main.supportFragmentManager.fragments.filterIsInstance<PhoneFragment>().single()
        // Looks up the child page with this pageType: 0 photos, 1 videos, 2 music, as the test
        // uses them. It stays null until that page has been created, hence the nullable calls and
        // waits.
        fun page(type: Int) = phone.childFragmentManager.fragments.filterIsInstance<BackupFileListFragment>().firstOrNull { it.pageType == type }?.view
        val photos = page(0)!!
        waitFor("the photos") { photos.texts(R.id.tvName).size == 2 }
        // Each day has one date header, newest first, so a's day comes before b's.
        assertEquals(listOf(day(a), day(b)), photos.texts(R.id.tvDate))
        assertEquals(listOf("a.jpg", "b.jpg"), photos.texts(R.id.tvName))
        // The colour the tick icon shows: white while the row is unselected, colorPrimary once it
        // is selected.
        fun tick(name: String) = photos.findViewById<RecyclerView>(R.id.rv).row(name).findViewById<ImageView>(R.id.ivSelect).drawable.shownColor()
        assertEquals(Color.WHITE, tick("a.jpg"))
        photos.findViewById<RecyclerView>(R.id.rv).row("a.jpg").findViewById<View>(R.id.ivSelect).performClick()
        idle()
        assertEquals(main.getColor(R.color.colorPrimary), tick("a.jpg"))
        val transfer = photos.findViewById<View>(R.id.tvFileTransfer)
        // The transfer bar is 48 dp at full height: at density 2.0 that is 96 px, at 2.625 it is
        // 126 px. The row check below shows the list still has room beside it.
        assertEquals((48 * main.resources.displayMetrics.density).toInt(), transfer.height)
        assertTrue(photos.findViewById<RecyclerView>(R.id.rv).row("a.jpg").height > 0)
        transfer.performClick()
        // Only the selected photo is copied. It keeps its phone folder name, Camera, under
        // Picture.
        val sent = File(disk.root, "My PSSD/Picture/Camera/a.jpg")
        // The copy runs in the background, so the test waits for the full 20,000 bytes rather than
        // for the file to exist.
        waitFor("a.jpg on the disk") { sent.length() == 20_000L }
        assertFalse(File(disk.root, "My PSSD/Picture/Camera/b.jpg").exists())

        phone.requireView().findViewById<View>(R.id.flTabVideo).performClick()
        fun tab(id: Int) = phone.requireView().findViewById<View>(id).background.shownColor()
        // The selected tab's background differs from the others.
        assertNotEquals(tab(R.id.flTabImage), tab(R.id.flTabVideo))
        waitFor("the videos") { page(1)?.texts(R.id.tvName) == listOf("v.mp4") }
        phone.requireView().findViewById<View>(R.id.flTabMusic).performClick()
        waitFor("the music") { page(2)?.texts(R.id.tvName) == listOf("s.mp3") }
        assertEquals(listOf(day(b)), page(2)!!.texts(R.id.tvDate))
    }

    @Test
    fun phoneDocumentsAreListedSearchedOpenedAndSentToTheDisk() {
        // The mp3 in Download must not be listed among the documents, so two rows are expected,
        // newest first.
        val report = Host.phoneFile("Documents/report.pdf", bytes(1), at("2024-03-05 12:00"))
        val notes = Host.phoneFile("Download/notes.docx", bytes(2), at("2024-03-04 12:00"))
        Host.phoneFile("Download/song.mp3", bytes(3), at("2024-03-04 12:00"))
        val disk = disk()
        val main = mainWithDisk(disk)
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_phone
        idle()
        main.findViewById<View>(R.id.flTabDocument).performClick()
        // The document tab opens a separate activity through the application context.
        waitFor("the document list") { shadowOf(main.application).peekNextStartedActivity() != null }
        val documents = follow(main)
        val list = documents.findViewById<RecyclerView>(R.id.rv)
        waitFor("the documents") { list.texts(R.id.tvName).size == 2 }
        assertEquals(listOf("report.pdf", "notes.docx"), list.texts(R.id.tvName))
        // Upper-case NOTE finds notes.docx, so the search ignores case.
        documents.findViewById<EditText>(R.id.etSearch).setText("NOTE")
        idle()
        assertEquals(listOf("notes.docx"), list.texts(R.id.tvName))
        // The search is cleared first, so the sort below works on the full list.
        documents.findViewById<EditText>(R.id.etSearch).setText("")
        documents.findViewById<View>(R.id.llFilter).performClick()
        // The sort choice sits in a list menu, so clickText takes its touch-then-item path.
        documents.clickText(documents.string(R.string.order_by_time_ascend))
        assertEquals(documents.string(R.string.order_by_time_ascend), documents.window.decorView.text(R.id.tvFilterText))
        waitFor("the oldest first") { list.texts(R.id.tvName) == listOf("notes.docx", "report.pdf") }

        list.row("report.pdf").performClick()
        // The started intent carries the viewing intent in EXTRA_INTENT, as a chooser intent does.
        val open = shadowOf(documents).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)

        list.row("report.pdf").findViewById<View>(R.id.ivSelect).performClick()
        assertTrue(documents.findViewById<View>(R.id.clFileOperation).isShown)
        documents.findViewById<View>(R.id.tvFileTransfer).performClick()
        val sent = File(disk.root, "My PSSD/Document/report.pdf")
        waitFor("report.pdf on the disk") { sent.length() == 20_000L }
        // Waiting for the completion tip keeps the delete below from overlapping the transfer.
        waitFor("the transfer to end") { tip() == documents.string(R.string.transfer_complete) }

        // notes.docx, selected first, is gone behind the app's back: the delete fails though report.pdf goes.
        for (name in listOf("notes.docx", "report.pdf")) list.row(name).findViewById<View>(R.id.ivSelect).performClick()
        // The file is removed outside the app while its row stays selected.
        assertTrue(notes.delete())
        documents.findViewById<View>(R.id.tvFileDelete).performClick()
        documents.clickText(documents.string(R.string.sure))
        val results = listOf(R.string.successfully_deleted, R.string.deletion_failure).map { documents.string(it) }
        waitFor("the deletion's result") { tip() in results }
        // One failed file makes the whole delete report failure, even though report.pdf is gone.
        assertEquals(documents.string(R.string.deletion_failure), tip())
        assertFalse(report.exists())
        // After the failed result, both rows stay listed, including report.pdf whose file no
        // longer exists.
        assertEquals(listOf("notes.docx", "report.pdf"), list.texts(R.id.tvName))
    }

    @Test
    fun aRenamedDocumentIsSharedAndDeletedUnderItsNewName() {
        val old = Host.phoneFile("Documents/report.pdf", bytes(1), at("2024-03-05 12:00"))
        // No disk is attached here; renaming, sharing and deleting work on the phone alone.
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_phone
        idle()
        main.findViewById<View>(R.id.flTabDocument).performClick()
        waitFor("the document list") { shadowOf(main.application).peekNextStartedActivity() != null }
        val documents = follow(main)
        val list = documents.findViewById<RecyclerView>(R.id.rv)
        waitFor("the documents") { list.texts(R.id.tvName).size == 1 }
        list.row("report.pdf").findViewById<View>(R.id.ivSelect).performClick()
        documents.findViewById<View>(R.id.tvFileRename).performClick()
        // The name input is found as any shown EditText other than the search box.
        waitFor("the name input") { documents.window.decorView.all().any { it is EditText && it.isShown && it.id != R.id.etSearch } }
        documents.window.decorView.all().first { it is EditText && it.isShown && it.id != R.id.etSearch }.let { (it as EditText).setText("final.pdf") }
        documents.clickText(documents.string(R.string.sure))
        // The rename keeps the parent folder.
        val renamed = File(old.parentFile, "final.pdf")
        assertTrue(renamed.exists())
        waitFor("the new name") { list.texts(R.id.tvName) == listOf("final.pdf") }

        list.row("final.pdf").findViewById<View>(R.id.ivSelect).performClick()
        documents.findViewById<View>(R.id.tvFileShare).performClick()
        val share = shadowOf(documents).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share carries the new name, not the old path.
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("final.pdf"))

        documents.findViewById<View>(R.id.tvFileDelete).performClick()
        documents.clickText(documents.string(R.string.sure))
        waitFor("the file deleted") { !renamed.exists() }
        waitFor("the row removed") { list.texts(R.id.tvName).isEmpty() }
        // Searching for the new name finds nothing, so the deleted row has left the list the
        // search filters.
        documents.findViewById<EditText>(R.id.etSearch).setText("final")
        idle()
        assertEquals(emptyList<String>(), list.texts(R.id.tvName))

        // A configuration change re-creates the Phone tab, whose model keeps the loaded list: no tap, no document screen.
        mainController.recreate()
        idle(1000)
        // nextStartedActivity removes each intent it returns, and the sequence stops at the first
        // null. This drains every activity started since the recreate.
        val started = generateSequence { shadowOf(main.application).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), DocumentListActivity::class.java.name in started)
    }
}
