package com.selbero.zhitaiapp

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeDiskTest : AppTest() {
    @Test
    fun attachingTheDiskShowsItsNameAndCapacity() {
        val disk = disk()
        val main = startMain()
        disk.attach(true)
        waitFor("the disk info") { main.findViewById<View>(R.id.clDiskInfo).visibility == View.VISIBLE }
        waitFor("the disk name") { main.window.decorView.text(R.id.tvDiskName).isNotEmpty() }
        println("name=" + main.window.decorView.text(R.id.tvDiskName))
        assertEquals("SELBERO SSD", main.window.decorView.text(R.id.tvDiskName))
        waitFor("the capacity") { main.window.decorView.text(R.id.tvTotalSpace).isNotEmpty() }
        for (id in listOf(R.id.tvAESStatus, R.id.tvTotalSpace, R.id.tvFreeSpace, R.id.tvUsedRate)) println(main.resources.getResourceEntryName(id) + "=" + main.window.decorView.text(id))
    }
}
