package me.zhanghai.android.files.hiddenapi

object HiddenApi {
    /**
     * Loads the native hiddenapi library to bypass hidden API restrictions.
     */
    fun disableHiddenApiChecks() {
        // Throws UnsatisfiedLinkError if the library cannot be found or loaded.
        System.loadLibrary("hiddenapi")
    }
}
