/*
 * Reads and writes user preferences through SPUtils: agreement and first-launch flags, language,
 * auto-backup switches, temporary profile fields, and per-id saved passwords in a separate "pwd"
 * store. Language, sex and age are also cached in memory and reloaded from storage only while the
 * cached value is empty. It also hashes strings with MD5, asks the media scanner to index files
 * and masks phone numbers.
 */
package com.selbero.zhitaiapp.utils

import android.media.MediaScannerConnection
import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.selbero.zhitaiapp.myApplication
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 *
 *<pre>
 *     desc   : 公共工具类
 *</pre>
 */

object CommonUtils {

    fun hasAcceptAgreement() = SPUtils.getInstance().getBoolean("accept_agreement", false)

    fun setHasAcceptAgreement() {
        SPUtils.getInstance().put("accept_agreement", true)
    }


    /**
     * Cache for getLang; setLang keeps it in step with the stored value.
     */
    private var lang = ""

    val isFirstForIM: Boolean
        get() = SPUtils
            .getInstance()
            .getBoolean("is_first_for_im", true)

    fun setFirstForIMTrue() {
        SPUtils.getInstance().put("is_first_for_im", true)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun MD5(input: String) = MessageDigest.getInstance("MD5").apply {
        update(input.toByteArray())
    }.digest()


    fun setLang(lang: String) {
        // The final true writes with commit, so the value is on disk before this returns.
        SPUtils.getInstance().put("lang", lang, true)
        this.lang = lang
    }

    fun getLang(): Locale? {
        if (lang.isEmpty()) {
            lang = SPUtils.getInstance().getString("lang", "")
        }
        if (lang.isEmpty()) {
            return null
        }

        // A value such as "zh_CN" becomes language "zh" and country "CN"; without an underscore
        // the whole string is the language.
        return if (lang.contains("_")) {
            Locale(lang.split("_")[0], lang.split("_")[1])
        } else {
            Locale(lang)
        }
    }

    fun isFirstLaunch() = SPUtils.getInstance().getBoolean("first_launch", true)

    fun setFirstLaunch(isFirst: Boolean) {
        SPUtils.getInstance().put("first_launch", isFirst, true)
    }

    fun isContactAutoBackup() = SPUtils.getInstance().getBoolean("auto_enable_contact_enable", false)

    fun isAlbumAutoBackup() = SPUtils.getInstance().getBoolean("auto_enable_album_enable", false)

    fun isMusicAutoBackup() = SPUtils.getInstance().getBoolean("auto_enable_audio_enable", false)

    fun isDocumentAutoBackup() = SPUtils.getInstance().getBoolean("auto_enable_document_enable", false)

    /**
     * Short-circuits, so later flags are read only when the earlier ones are false.
     */
    fun isAnyAutoBackup(): Boolean =
        isContactAutoBackup() ||
                isAlbumAutoBackup() ||
                isMusicAutoBackup() ||
                isDocumentAutoBackup()

    fun setContactAutoBackup(isOpen: Boolean) {
        SPUtils.getInstance().put("auto_enable_contact_enable", isOpen)
    }

    fun setAlbumAutoBackup(isOpen: Boolean) {
        SPUtils.getInstance().put("auto_enable_album_enable", isOpen)
    }

    fun setMusicAutoBackup(isOpen: Boolean) {
        SPUtils.getInstance().put("auto_enable_audio_enable", isOpen)
    }

    fun setDocumentAutoBackup(isOpen: Boolean) {
        SPUtils.getInstance().put("auto_enable_document_enable", isOpen)
    }

    private var mTempSex = ""
    fun setTempSex(sex: String) {
        SPUtils.getInstance().put("tempSex", sex)
        mTempSex = sex
    }

    val tempSex: String
        get() {
            // An empty cached value triggers a reread on every call, since empty is also the
            // stored default.
            if (mTempSex.isEmpty()) {
                mTempSex = SPUtils.getInstance().getString("tempSex", "")
            }
            return mTempSex
        }


    fun setTempAge(age: String) {
        SPUtils.getInstance().put("tempAge", age)
        mTempAge = age
    }

    fun savePassword(id: String, password: String) {
        // Passwords live in their own "pwd" preference file keyed by id, separate from the default
        // store.
        SPUtils.getInstance("pwd").put(id, password)
    }

    fun scanFiles(array: Array<String>) {
        // Passing null for MIME types lets the scanner infer them; the callback logs each scanned
        // path and its resulting uri.
        MediaScannerConnection.scanFile(myApplication, array, null) { s: String?, uri: Uri? ->
            LogUtils.e(
                "Scanned " + s + ":-> uri=" + uri
            )
        }
    }

    fun getPassword(id: String): String {
        return SPUtils.getInstance("pwd").getString(id, "")
    }

    fun clearRemPassword(id: String){
        SPUtils.getInstance("pwd").remove(id)
    }

    private var mTempAge = ""
    val tempAge: String
        get() {
            if (mTempAge.isEmpty()) {
                mTempAge = SPUtils.getInstance().getString("tempAge", "")
            }
            return mTempAge
        }

    fun setSkipCompleteInfo(isSkip: Boolean = true) {
        SPUtils.getInstance().put("skipCompleteInfo", isSkip, true)
    }

    fun getSkipCompleteInfo(): Boolean {
        return SPUtils.getInstance().getBoolean("skipCompleteInfo", false)
    }

    /**
     * 手机号脱敏
     */
    fun processPhone(phone: String): String {
        return if (phone.isEmpty()) {
            ""
        } else {
            // Only 11-character numbers are masked: characters at indices 3 through 6 are
            // replaced, so "12345678901" becomes "123****8901"; other lengths are returned
            // unchanged.
            if (phone.length == 11) {
                phone.replaceRange(3, 7, "****")
            } else phone
        }
    }
}
