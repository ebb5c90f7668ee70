/*
 * Exercises the Disk tab's file browser and its backups view on a temporary disk whose files are
 * written with chosen sizes and modification times. openDiskTab builds the disk and runs the
 * test's file writes before Main starts. It then attaches the disk, opens the all-files page and
 * stores disk, main and page for the helpers, which read that page's RecyclerView through its
 * FileAdapter. Transfers go through the folder picker: pickPhoneFolder builds it from the intent
 * the caller asked for and hands its result back, so the copy runs as if a user picked a folder.
 * DialogX's running list and Robolectric's toast shadow supply dialogs and toasts.
 */
package com.selbero.zhitaiapp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.selbero.zhitaiapp.host.Host
import com.selbero.zhitaiapp.host.HostDisk
import com.selbero.zhitaiapp.storage.StorageVolumeListLiveData
import com.selbero.zhitaiapp.ui.adapter.FileAdapter
import com.selbero.zhitaiapp.ui.adapter.FileBackupInFileWrapperAdapter
import com.selbero.zhitaiapp.ui.backup.BackupFileListFragment
import com.selbero.zhitaiapp.ui.disk.DiskAllFragment
import com.selbero.zhitaiapp.ui.disk.DiskBackupFragment
import com.selbero.zhitaiapp.ui.disk.DiskFragment
import com.selbero.zhitaiapp.ui.disk.SelectFolderActivity
import com.selbero.zhitaiapp.ui.main.MainActivity
import com.selbero.zhitaiapp.ui.phone.DocumentListActivity
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * A narrow, tall screen. The checks on the transfer bar's height and on rows being shown above it
 * are made at this size.
 */
@Config(qualifiers = "w360dp-h1400dp")
class DiskTabTest : AppTest() {
    /**
     * One day in milliseconds, the step for daysAgo.
     */
    private val day = 86_400_000L
    /** Today at noon, so that the day headers don't depend on the hour the tests run at. */
    private val now = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private lateinit var disk: HostDisk
    private lateinit var main: MainActivity
    private lateinit var page: View
    /**
     * A getter, because openDiskTab replaces page in each test.
     */
    private val rv get() = page.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Writes a zero-filled file of the given size under the disk root, creating its parent
     * folders, and dates it daysAgo days before today's noon. For example, daysAgo 2 gives now
     * minus 172,800,000 ms.
     */
    private fun diskFile(path: String, daysAgo: Int, bytes: Int = 10): File =
        File(disk.root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)); setLastModified(now - daysAgo * day) }

    /**
     * Attaches the disk. StorageVolumeListLiveData is a JVM-wide object whose media receiver was
     * registered on the first test's application, so the mount is handed on to it here as that
     * receiver would.
     */
    private fun attach() {
        // The disk is attached only after startMain, because the volume refresh hands the mount to
        // the running app.
        disk.attach(true)
        StorageVolumeListLiveData.refreshVolume()
    }

    /** Main on the Disk tab's all-files page, with the disk attached when [files] is set up. */
    private fun openDiskTab(attach: Boolean = true, files: () -> Unit = {}) {
        disk = disk()
        // Runs before Main starts, so the first listing already sees the files.
        files()
        main = startMain()
        if (attach) attach()
        main.findViewById<View>(R.id.navigation_disk).performClick()
        // Lets the tab's fragment transaction commit before the fragments are searched.
        idle()
        val diskTab = main.supportFragmentManager.fragments.filterIsInstance<DiskFragment>().single()
        // single() fails unless the Disk tab holds exactly one all-files page.
        page = diskTab.childFragmentManager.fragments.filterIsInstance<DiskAllFragment>().single().requireView()
    }

    private fun threeFiles() = openDiskTab {
        // Four root entries, each a day newer than the one before: a.txt 4 days ago, Docs 3, b.jpg
        // 2 and v.mp4 1.
        diskFile("a.txt", 4)
        diskFile("Docs/inner.txt", 3)
        // Writing inner.txt changed the folder's own time, so Docs is set back to 3 days
        // afterwards.
        File(disk.root, "Docs").setLastModified(now - 3 * day)
        diskFile("b.jpg", 2)
        diskFile("v.mp4", 1)
    }

    /**
     * The colour of a row's tick in its current state: colorPrimary when the row is selected,
     * white when it isn't, as the copy test checks.
     */
    private fun tick(name: String) = row(name).findViewById<ImageView>(R.id.ivSelect).drawable.shownColor()

    private fun names() = (rv.adapter as FileAdapter).items.map { it.name }

    /**
     * Finds a row by its item's name, so the helpers work under any sort order.
     */
    private fun row(name: String): View = holder(rv, names().indexOf(name))

    /** The row at [position], scrolled to and laid out by the next frame. */
    private fun holder(list: RecyclerView, position: Int): View {
        // Scrolls first, because a RecyclerView binds only rows near the visible area, and a
        // position that isn't bound has no holder.
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger's tap on [v], through its parent's touch handling. */
    private fun tap(v: View) {
        // Sends down and up to the parent at the child's centre in the parent's coordinates. This
        // runs the parent's own touch handling, such as a ListView's item click, which
        // performClick on the child would skip. The 50 ms between them stays a tap, well under the
        // long-press timeout.
        val parent = v.parent as ViewGroup
        val x = (v.left + v.width / 2).toFloat()
        val y = (v.top + v.height / 2).toFloat()
        val down = android.os.SystemClock.uptimeMillis()
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(50)
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(300)
    }

    /**
     * Flattens the view tree depth-first, root first, so last() picks the match latest in
     * traversal order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** The view of the DialogX message or input dialog shown last. */
    private fun dialog(): View {
        // Gives the dialog time to be shown before taking the newest MessageDialog.
        idle(300)
        return BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().last().dialogView
    }

    /**
     * Takes the last TextView with the button's text, so an earlier title or message with the same
     * words is passed over.
     */
    private fun dialogButton(text: Int): View = dialog().all().last { it is TextView && it.text.toString() == main.getString(text) }

    private fun lastToast(): String? {
        idle()
        // A custom toast is searched for its first TextView; a plain text toast falls back to its
        // own text.
        return ShadowToast.getLatestToast()?.view?.all()?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString() ?: ShadowToast.getTextOfLatestToast()?.toString()
    }

    /**
     * Chooses the phone folder [name] in the folder picker that the transfer button opened; with
     * [search], [name] is chosen inside the one folder that the search term finds, entered by a tap.
     */
    private fun pickPhoneFolder(from: Activity, name: String, search: String? = null) {
        // The picker must have been started for a result, so its intent can be answered with
        // receiveResult.
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(SelectFolderActivity::class.java.name, request.intent.component!!.className)
        // Builds the picker by hand from the same intent, since Robolectric records the start but
        // does not launch the activity.
        val picker = Robolectric.buildActivity(SelectFolderActivity::class.java, request.intent).setup().get()
        idle()
        val list = picker.findViewById<RecyclerView>(R.id.rv)
        if (search != null) {
            picker.findViewById<EditText>(R.id.etSearch).setText(search)
            // With a search, the first row is clicked to enter it, and the list must then hold
            // only the wanted folder.
            holder(list, 0).performClick()
            assertEquals(listOf(name), (list.adapter as FileAdapter).items.map { it.name })
        }
        val position = (list.adapter as FileAdapter).items.indexOfFirst { it.name == name }
        holder(list, position).findViewById<View>(R.id.tvSelect).performClick()
        // Also takes the picker's start off the plain started-activity queue, so later checks of
        // nextStartedActivity see only newer starts.
        shadowOf(from).nextStartedActivity
        // Hands the picker's result code and intent back to the caller as onActivityResult would.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun diskTabBrowsesSearchesSortsRefreshesAndOpens() {
        threeFiles()
        waitFor("the disk's files") { names().isNotEmpty() }
        // The newest entry comes first by default.
        assertEquals(listOf("v.mp4", "b.jpg", "Docs", "a.txt"), names())
        row("Docs").performClick()
        idle()
        // Opening Docs lists only its content. The go-back button then returns to the root and
        // hides itself.
        assertEquals(listOf("inner.txt"), names())
        page.findViewById<View>(R.id.tvGoBack).performClick()
        idle()
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvGoBack).visibility)
        // The search ignores case: "A.T" finds a.txt and nothing else.
        page.findViewById<EditText>(R.id.etSearch).setText("A.T")
        assertEquals(listOf("a.txt"), names())
        page.findViewById<EditText>(R.id.etSearch).setText("")
        page.findViewById<View>(R.id.llFilter).performClick()
        idle(500)
        val menu = BaseDialog.getRunningDialogList().filterIsInstance<BottomMenu>().single().dialogView.all().filterIsInstance<ListView>().single()
        // Tapping the menu's second entry turns the order around to oldest first.
        tap(menu.getChildAt(1))
        assertEquals(listOf("a.txt", "Docs", "b.jpg", "v.mp4"), names())
        diskFile("c.txt", 5)
        File(disk.root, "Empty").mkdir()
        // Calls the refresh listener directly, as a pull-down would, so c.txt and the Empty folder
        // are listed.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(page.findViewById(R.id.refreshLayout), "mListener").onRefresh()
        idle()
        // c.txt, dated 5 days ago, is now the oldest entry and comes first.
        assertEquals("c.txt", names().first())
        row("Empty").performClick()
        idle()
        page.findViewById<EditText>(R.id.etSearch).setText("txt")
        // Inside the empty folder a search for txt finds nothing, although the root holds txt
        // files: the search covers only the open folder.
        assertEquals(emptyList<String>(), names())
        page.findViewById<View>(R.id.tvGoBack).performClick()
        idle()

        // A picture opens in a dialog, and a video opens in an activity from the
        // com.luck.picture.lib package.
        row("b.jpg").performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        row("v.mp4").performClick()
        idle()
        assertTrue(shadowOf(main).nextStartedActivity.component!!.className.startsWith("com.luck.picture.lib"))
        row("a.txt").performClick()
        idle()
        // Any other file is sent through a chooser. Its wrapped intent views a content URI and
        // grants read permission.
        val viewer = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertTrue(viewer.data!!.path!!.endsWith("a.txt"))
        assertEquals("content", viewer.data!!.scheme)
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun diskFileCopiesToAPhoneFolderDeletesSharesAndRenames() {
        Host.phoneFile("Download/keep.txt", ByteArray(1), now)
        // Seeds Download and Pictures/Trips on the phone for the picker. The second parentFile is
        // Pictures, which is dated a day earlier.
        Host.phoneFile("Pictures/Trips/t.jpg", ByteArray(1), now).parentFile!!.parentFile!!.setLastModified(now - day)
        threeFiles()
        waitFor("the disk's files") { names().isNotEmpty() }
        row("a.txt").findViewById<View>(R.id.ivSelect).performClick()
        idle()
        // Only the clicked row's tick turns colorPrimary.
        assertEquals(listOf(main.getColor(R.color.colorPrimary), Color.WHITE), listOf(tick("a.txt"), tick("Docs")))
        val transfer = page.findViewById<View>(R.id.tvFileTransfer)
        // The transfer bar is 48 dp tall, and the list above it still has height and shows the
        // newest row.
        assertEquals((48 * main.resources.displayMetrics.density).toInt(), transfer.height)
        assertTrue(page.findViewById<View>(R.id.refreshLayout).height > 0 && row("v.mp4").isShown)
        tap(transfer)
        pickPhoneFolder(main, "Download")
        val copy = File(Environment.getExternalStorageDirectory(), "Download/a.txt")
        waitFor("the copy on the phone") { copy.exists() }
        // All 10 bytes that diskFile wrote reach the phone's Download folder.
        assertEquals(10L, copy.length())

        row("a.txt").findViewById<View>(R.id.ivSelect).performClick()
        page.findViewById<View>(R.id.tvShare).performClick()
        // Share wraps an ACTION_SEND whose EXTRA_STREAM URI names a.txt in a chooser.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("a.txt"))
        // Select all twice leaves nothing selected before b.jpg is ticked.
        page.findViewById<View>(R.id.tvSelectAll).performClick()
        page.findViewById<View>(R.id.tvSelectAll).performClick()

        row("b.jpg").findViewById<View>(R.id.ivSelect).performClick()
        page.findViewById<View>(R.id.tvFileDelete).performClick()
        idle(300)
        dialogButton(R.string.sure).performClick()
        // Deletion removes b.jpg from the list and the disk, and the operations bar hides.
        waitFor("the deletion") { "b.jpg" !in names() }
        assertFalse(File(disk.root, "b.jpg").exists())
        assertEquals(View.GONE, page.findViewById<View>(R.id.clFileOperation).visibility)

        // v.mp4, removed from the disk behind the app's back, fails to copy and to delete.
        File(disk.root, "v.mp4").delete()
        row("v.mp4").findViewById<View>(R.id.ivSelect).performClick()
        val toasts = ShadowToast.shownToastCount()
        transfer.performClick()
        // The search "PIC" finds Pictures, and Trips is then picked inside it.
        pickPhoneFolder(main, "Trips", search = "PIC")
        waitFor("the failed copy's toast") { ShadowToast.shownToastCount() > toasts }
        assertEquals(main.getString(R.string.transfer_failure), lastToast())
        // After the failed copy v.mp4 stays selected.
        assertEquals(main.getColor(R.color.colorPrimary), tick("v.mp4"))
        // Docs joins the selection, so the deletion covers the missing v.mp4 and Docs.
        row("Docs").findViewById<View>(R.id.ivSelect).performClick()
        page.findViewById<View>(R.id.tvFileDelete).performClick()
        idle(300)
        dialogButton(R.string.sure).performClick()
        waitFor("the deletion's end") { tip() != main.getString(R.string.deleting) }
        // The missing file makes the deletion report failure as a whole, yet Docs is still
        // removed.
        assertEquals(main.getString(R.string.deletion_failure), tip())
        assertFalse(File(disk.root, "Docs").exists())

        row("a.txt").findViewById<View>(R.id.ivSelect).performClick()
        page.findViewById<View>(R.id.tvFileRename).performClick()
        idle()
        // The single EditText in the rename dialog takes the new name.
        dialog().all().filterIsInstance<EditText>().single().setText("renamed.txt")
        dialogButton(R.string.sure).performClick()
        idle()
        assertTrue(File(disk.root, "renamed.txt").exists())
        assertTrue("renamed.txt" in names())
    }

    @Test
    fun emptyStatesTellNoDiskFromAnEmptyDisk() {
        openDiskTab(attach = false)
        // The hint is looked up inside the RecyclerView's tree, and single() requires exactly one.
        val hint = { rv.all().filterIsInstance<TextView>().single { it.id == R.id.tvHint }.text.toString() }
        assertEquals(main.getString(R.string.unrecognize_your_hard_disk), hint())
        attach()
        // Once the disk is attached, the no-disk hint gives way to the no-data hint.
        waitFor("the no-data hint") { hint() == main.getString(R.string.hint_no_data) }
    }

    @Test
    fun renameToAnEmptyNameAndNothingSelectedAreRefused() {
        threeFiles()
        waitFor("the disk's files") { names().isNotEmpty() }
        page.findViewById<View>(R.id.tvFileDelete).performClick()
        // Delete with nothing selected only shows a toast.
        assertEquals(main.getString(R.string.no_file_is_selected), lastToast())
        page.findViewById<View>(R.id.tvSelectAll).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.clFileOperation).visibility)
        val active = main.getColorStateList(R.color.selector_button).defaultColor
        // With all selected, transfer and delete show the active colour and rename doesn't.
        assertEquals(listOf(active, active), listOf(R.id.tvFileTransfer, R.id.tvFileDelete).map { page.findViewById<TextView>(it).currentTextColor })
        assertNotEquals(active, page.findViewById<TextView>(R.id.tvFileRename).currentTextColor)
        page.findViewById<View>(R.id.tvSelectAll).performClick()
        // A second select-all clears the selection and hides the bar.
        assertEquals(View.GONE, page.findViewById<View>(R.id.clFileOperation).visibility)
        row("a.txt").findViewById<View>(R.id.ivSelect).performClick()
        page.findViewById<View>(R.id.tvFileRename).performClick()
        idle()
        val input = dialog().all().filterIsInstance<EditText>().single()
        input.setText("")
        dialogButton(R.string.sure).performClick()
        idle()
        // An empty name is refused with a toast. The input stays shown and a.txt keeps its name.
        assertEquals(main.getString(R.string.cannot_be_empty), lastToast())
        assertTrue(input.isShown)
        assertTrue(File(disk.root, "a.txt").exists())
    }

    @Test
    fun backupsViewGroupsPicturesByDayAndTransfersADayToThePhone() {
        Host.phoneFile("Download/keep.txt", ByteArray(1), now)
        openDiskTab {
            // p1 is a day old at noon, p2 a minute later on the same day, and p3 three days old.
            diskFile("My PSSD/Picture/Camera/p1.jpg", 1, 2000)
            diskFile("My PSSD/Picture/Camera/p2.jpg", 1, 2000).setLastModified(now - day + 60_000)
            diskFile("My PSSD/Picture/Camera/p3.jpg", 3, 2000)
            diskFile("My PSSD/Document/plan.pdf", 1)
        }
        main.findViewById<View>(R.id.tvFilesBackup).performClick()
        idle(500)
        // The Backups tab's background colour now differs from the All tab's.
        assertNotEquals(main.findViewById<View>(R.id.tvFilesAll).background.shownColor(), main.findViewById<View>(R.id.tvFilesBackup).background.shownColor())
        val diskTab = main.supportFragmentManager.fragments.filterIsInstance<DiskFragment>().single()
        val backups = diskTab.childFragmentManager.fragments.filterIsInstance<DiskBackupFragment>().single()
        val pictures = backups.childFragmentManager.fragments.filterIsInstance<BackupFileListFragment>().single { it.pageType == 0 }
        val grid = pictures.requireView().findViewById<RecyclerView>(R.id.rv)
        val adapter = grid.adapter as FileBackupInFileWrapperAdapter
        waitFor("the backed-up pictures") { adapter.items.isNotEmpty() }
        // One header per day, newest day first, and newest picture first within a day: p2, a
        // minute later, comes before p1.
        assertEquals(listOf("head", "p2.jpg", "p1.jpg", "head", "p3.jpg"), adapter.items.map { if (it.isHead) "head" else it.fileName })
        // Ticking the first header selects that day's pictures, so p1 and p2 are copied and p3 is
        // not.
        holder(grid, 0).findViewById<View>(R.id.ivSelect).performClick()
        assertEquals(View.VISIBLE, pictures.requireView().findViewById<View>(R.id.clFileOperation).visibility)
        pictures.requireView().findViewById<View>(R.id.tvFileTransfer).performClick()
        pickPhoneFolder(main, "Download")
        val download = File(Environment.getExternalStorageDirectory(), "Download")
        waitFor("the day's pictures on the phone") { File(download, "p1.jpg").exists() && File(download, "p2.jpg").exists() }
        assertFalse(File(download, "p3.jpg").exists())

        // p2.jpg, removed from the disk behind the app's back, fails to delete; p1.jpg after it is deleted.
        val operations = pictures.requireView().findViewById<View>(R.id.clFileOperation)
        // Waits until the bar hides, so the next selection starts from nothing.
        waitFor("the transfer's end") { operations.visibility == View.GONE }
        File(disk.root, "My PSSD/Picture/Camera/p2.jpg").delete()
        // Ticking the day again selects the missing p2 and p1. The deletion reports failure, but
        // p1 is still deleted.
        holder(grid, 0).findViewById<View>(R.id.ivSelect).performClick()
        pictures.requireView().findViewById<View>(R.id.tvFileDelete).performClick()
        dialogButton(R.string.sure).performClick()
        waitFor("the deletion's end") { tip() != main.getString(R.string.deleting) }
        assertEquals(main.getString(R.string.deletion_failure), tip())
        assertFalse(File(disk.root, "My PSSD/Picture/Camera/p1.jpg").exists())

        backups.requireView().findViewById<View>(R.id.flTabDocument).performClick()
        waitFor("the document list") { shadowOf(main).peekNextStartedActivity() != null }
        // The document tab opens DocumentListActivity instead of a page inside the tab.
        assertEquals(DocumentListActivity::class.java.name, shadowOf(main).peekNextStartedActivity().component!!.className)

        // plan.pdf leaves the disk after it was selected: its transfer to the phone fails and says so.
        val documents = follow(main)
        val list = documents.findViewById<RecyclerView>(R.id.rv)
        waitFor("the disk's documents") { list.all().any { it is TextView && it.text.toString() == "plan.pdf" } }
        holder(list, 0).findViewById<View>(R.id.ivSelect).performClick()
        // assertTrue makes sure plan.pdf really existed and is now gone before the transfer.
        assertTrue(File(disk.root, "My PSSD/Document/plan.pdf").delete())
        documents.findViewById<View>(R.id.tvFileTransfer).performClick()
        val toasts = ShadowToast.shownToastCount()
        pickPhoneFolder(documents, "Download")
        waitFor("the transfer's toast") { ShadowToast.shownToastCount() > toasts }
        assertEquals(main.getString(R.string.transfer_failure), lastToast())
        // After the failure the operations bar stays shown, with the selection kept.
        assertTrue(documents.findViewById<View>(R.id.clFileOperation).isShown)
    }
}
