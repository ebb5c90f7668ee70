/*
 * Robolectric tests open the album backup screen from the main screen's tvBackupAlbum entry. One
 * checks a full backup, a second run with nothing pending and a rescan after reopening; one checks
 * the refusals for low battery and lack of space; one checks restoring selected folders and
 * opening an album's list. Phone files come from Host and the drive from disk(). Results arrive
 * asynchronously, so each check waits on a condition with waitFor.
 */
package com.selbero.zhitaiapp

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.selbero.zhitaiapp.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

class AlbumBackupTest : PhoneTest() {
    /**
     * Reads the pending-count label, whose arguments are the total number of files and the number
     * already backed up.
     */
    private fun View.hint() = text(R.id.tvUnbackupHint)

    @Test
    fun albumBackupCopiesThePendingAlbumsSkippingFilesBackedUpByName() {
        Host.phoneFile("DCIM/Camera/a.jpg", bytes(1), at("2024-03-05 12:00"))
        Host.phoneFile("DCIM/Camera/b.jpg", bytes(2), at("2024-03-04 12:00"))
        Host.phoneFile("Pictures/Screenshots/s.png", bytes(3), at("2024-03-04 12:00"))
        Host.phoneFile("Movies/Trip/v.mp4", bytes(4), at("2024-03-03 12:00"), 5000)
        val disk = disk()
        // A.JPG differs from a.jpg only in letter case and sits under lowercase camera, yet the
        // test expects it to count as a.jpg's backup.
        val old = File(disk.root, "My PSSD/Picture/camera/A.JPG").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        val main = mainWithDisk(disk)
        main.findViewById<View>(R.id.tvBackupAlbum).performClick()
        val backup = follow(main)
        val screen = backup.window.decorView
        // 4 phone files with 1 backed up, so 3 are pending.
        waitFor("the pending count") { screen.hint() == backup.string(R.string.unbackup_num_hint, 4, 1) }
        // Expects 80% before any setBattery call, the same level the refusal test sets to get past
        // the battery check.
        assertEquals("80%", screen.text(R.id.tvBattery))
        assertTrue(screen.text(R.id.tvFreeSpace).isNotEmpty() && screen.text(R.id.tvTotalSpace).isNotEmpty())

        backup.findViewById<View>(R.id.tvStart).performClick()
        waitFor("the backup") { screen.text(R.id.tvBackUpCenter2) == backup.string(R.string.backup_complete) }
        // Files land under Picture or Video plus their album name, and each copy is expected to be
        // 20,000 bytes.
        for (path in listOf("Picture/Camera/b.jpg", "Picture/Screenshots/s.png", "Video/Trip/v.mp4"))
            assertEquals(path, 20_000L, File(disk.root, "My PSSD/$path").length())
        assertFalse(File(disk.root, "My PSSD/Picture/Camera/a.jpg").exists())
        // The existing 1-byte backup is left untouched.
        assertEquals(1L, old.length())
        // All 3 pending files were copied.
        assertEquals("3/3", screen.text(R.id.tvBackUpCenter1))
        assertEquals(backup.string(R.string.start_backing_up), screen.text(R.id.tvStart))

        // A second start with nothing pending must not be taken as a cancel, since the first task
        // had already cleared itself.
        backup.findViewById<View>(R.id.tvStart).performClick()
        assertNotEquals(backup.string(R.string.backup_cancellation), screen.text(R.id.tvBackUpCenter2))
        waitFor("the second run") { screen.text(R.id.tvBackUpCenter2) == backup.string(R.string.backup_complete) }
        // The time stored under last_album_backup_time must be the one shown on screen.
        val last = SPUtils.getInstance().getLong("last_album_backup_time", 0)
        assertEquals(TimeUtils.millis2String(last), screen.text(R.id.tvBackupTime))
        backup.finish()
        main.findViewById<View>(R.id.tvBackupAlbum).performClick()
        val again = follow(main)
        // Reopening rescans the phone, and now all 4 files count as backed up, while the stored
        // time persists.
        waitFor("none pending") { again.window.decorView.hint() == again.string(R.string.unbackup_num_hint, 4, 4) }
        assertEquals(TimeUtils.millis2String(last), again.window.decorView.text(R.id.tvBackupTime))
    }

    @Test
    fun albumBackupIsRefusedUnder15PercentBatteryAndWhenTheDiskLacksSpace() {
        Host.phoneFile("DCIM/Camera/a.jpg", bytes(1), at("2024-03-05 12:00"))
        val disk = disk()
        val big = Host.phoneFile("Movies/Trip/big.mp4", bytes(2), at("2024-03-04 12:00"), 5000)
        // Grows big.mp4 to the disk's free space plus 1 GiB (1L shl 30 bytes), so the pending
        // total cannot fit.
        RandomAccessFile(big, "rw").use { it.setLength(disk.root.freeSpace + (1L shl 30)) }
        val main = mainWithDisk(disk)
        Host.setBattery(10)
        main.findViewById<View>(R.id.tvBackupAlbum).performClick()
        val backup = follow(main)
        val screen = backup.window.decorView
        // Both files are pending, since the disk holds no backups.
        waitFor("the pending count") { screen.hint() == backup.string(R.string.unbackup_num_hint, 2, 0) }
        assertEquals("10%", screen.text(R.id.tvBattery))
        backup.findViewById<View>(R.id.tvStart).performClick()
        waitFor("the low-battery toast") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == backup.string(R.string.lower_tip) }
        // The refused start leaves the button label unchanged.
        assertEquals(backup.string(R.string.start_backing_up), screen.text(R.id.tvStart))

        // Back above 15 %, the battery check passes, so the space check is what refuses the next
        // start.
        Host.setBattery(80)
        backup.findViewById<View>(R.id.tvStart).performClick()
        waitFor("the no-space tip") { backup.shownText(backup.string(R.string.not_enough_space_to_backup)) != null }
        assertEquals(backup.string(R.string.start_backing_up), screen.text(R.id.tvStart))
        // Nothing is copied when the space check fails.
        assertFalse(File(disk.root, "My PSSD/Picture/Camera/a.jpg").exists())
    }

    @Test
    fun albumRestoreCopiesSelectedFoldersBackAndAFolderOpensItsList() {
        val disk = disk()
        // Two picture albums and one video album are set up on the drive.
        for (path in listOf("Picture/Camera/x.jpg", "Picture/Trip/y.jpg", "Video/Movies/v.mp4"))
            File(disk.root, "My PSSD/$path").apply { parentFile!!.mkdirs(); writeBytes(bytes()) }
        val main = mainWithDisk(disk)
        main.findViewById<View>(R.id.tvBackupAlbum).performClick()
        val backup = follow(main)
        backup.findViewById<View>(R.id.tvRecovery).performClick()
        val restore = follow(backup)
        val folders = restore.findViewById<RecyclerView>(R.id.recyclerView)
        // Album names come from the subfolders of Picture.
        waitFor("the picture albums") { folders.texts(R.id.tvName).sorted() == listOf("Camera", "Trip") }
        // Only Camera is selected, through its select icon.
        folders.row("Camera").findViewById<View>(R.id.ivSelect).performClick()
        restore.findViewById<View>(R.id.tvRestore).performClick()
        // Restores go under external storage in SelbeRoApp/Restore, into a folder named after the
        // disk folder and then the album.
        val back = File(Environment.getExternalStorageDirectory(), "SelbeRoApp/Restore/My PSSD_Picture/Camera/x.jpg")
        waitFor("x.jpg restored") { back.length() == 20_000L }
        // The unselected Trip album is not restored.
        assertFalse(File(back.parentFile!!.parentFile, "Trip").exists())

        // The video tab lists the folders under Video.
        restore.findViewById<View>(R.id.flTabVideo).performClick()
        waitFor("the video albums") { folders.texts(R.id.tvName) == listOf("Movies") }
        restore.findViewById<View>(R.id.flTabImage).performClick()
        waitFor("the picture albums") { folders.texts(R.id.tvName).contains("Trip") }
        // Clicking the row itself, not its select icon, starts the album's list activity.
        folders.row("Trip").performClick()
        waitFor("the album's list") { shadowOf(main.application).peekNextStartedActivity() != null }
        val album = follow(restore)
        waitFor("y.jpg listed") { album.window.decorView.texts(R.id.tvName).contains("y.jpg") }
    }
}
