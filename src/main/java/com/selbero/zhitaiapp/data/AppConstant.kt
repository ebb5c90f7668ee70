/*
 * Groups compile-time constants under nested objects: the key names for stored backup timestamps
 * and auto-backup switches, the relative folder paths on the disk and on the phone, and the
 * default disk name with its length limit. Nothing here holds state.
 */
package com.selbero.zhitaiapp.data

object AppConstant {
    object SPName {

    }
    object SPKey {
        const val LAST_ALBUM_BACKUP_TIME: String = "last_album_backup_time" // 上次相册备份的时间戳
        const val LAST_DOCUMENT_BACKUP_TIME: String = "last_document_backup_time" // 上次文档备份的时间戳
        const val LAST_CONTACT_BACKUP_TIME: String = "last_contact_backup_time" // 上次联系人备份的时间戳
        const val LAST_AUDIO_BACKUP_TIME: String = "last_audio_backup_time" // 上次录音备份的时间戳

        // 控制自动备份开关
        const val AUTO_BACKUP_ALBUM_ENABLE: String = "auto_enable_album_enable" // 自动备份开关
        const val AUTO_BACKUP_DOCUMENT_ENABLE: String = "auto_enable_document_enable" // 自动备份开关
        const val AUTO_BACKUP_CONTACT_ENABLE: String = "auto_enable_contact_enable" // 自动备份开关
        const val AUTO_BACKUP_AUDIO_ENABLE: String = "auto_enable_audio_enable" // 自动备份开关
    }

    /**
     * Every path here starts with the same text as DefaultDiskName, but each is its own literal,
     * so renaming the default changes none of them.
     */
    object DISK_BACKUP_PATH {
        // 联系人备份
        const val CONTACT_BACKUP_PATH: String = "My PSSD/AddressBook"
        const val CONTACT_BACKUP_NAME: String = "BackedUpContact.json"
        // 磁盘备份路径
        const val DOCUMENT_BACKUP_PATH: String = "My PSSD/Document"
        const val IMAGE_BACKUP_PATH: String = "My PSSD/Picture"
        const val VIDEO_BACKUP_PATH: String = "My PSSD/Video"
        const val AUDIO_BACKUP_PATH: String = "My PSSD/Audio"

    }

    //  本地存储路径(手机端)
    object Phone_Folder_Path {
        /**
         * Each folder name mirrors a disk path with the slash swapped for an underscore, e.g. My
         * PSSD/Picture becomes My PSSD_Picture.
         */
        const val DocumentRestorePath = "SelbeRoApp/Restore/My PSSD_Document"
        const val PictureRestorePath = "SelbeRoApp/Restore/My PSSD_Picture"
        const val VideoRestorePath = "SelbeRoApp/Restore/My PSSD_Video"
        const val AudioRestorePath = "SelbeRoApp/Restore/My PSSD_Audio"
    }

    // 默认磁盘名
    const val DefaultDiskName: String = "My PSSD"

    // 磁盘名最大长度
    const val DISK_NAME_MAX_LENGTH: Int = 11


}
