package com.quanevan.aes;

import android.hardware.usb.UsbDeviceConnection;

/**
 * Thin Java front for the native aeshelper library; each instance opens its own native context
 * over one USB connection's file descriptor.
 */
public class AESHelper{
    private long mContext = 0;    //non-zero while a native context exists

    private native boolean AesOpen(int fd);
    private native int AesClose();
    //get Aes status
    public native AesStatus GetAesStatus();
    //get identify information
    public native IdentifyInfo GetIdentifyInfo();
    //check password
    public native boolean CheckPassword(byte[] bytPwd);
    //modify password
    public native boolean ModifyPwd(byte[] bytPwd);
    //set password user information
    public native boolean SetPwdUserInfo(String strInfo);
    //remove password
    public native boolean RemovePassword(boolean bIsLock);
    //write ISO
    public native boolean WriteISO(byte[] bytBuff);
    //only match password
    public native boolean OnlyMatchPassword(byte[] bytPwd);
    //lib method
    static {
        // Must run before any native method of this class is called.
        System.loadLibrary("aeshelper");
    }
    public static native String Name();
    public static native String Version();

    public AESHelper(UsbDeviceConnection conn) throws IllegalAccessException, RuntimeException {
        if(null == conn) {
            throw new IllegalArgumentException("connection");
        }
        // A false result means no native context was opened, so construction fails.
        if(!AesOpen(conn.getFileDescriptor())) {
            throw new IllegalAccessException("InitDevice");
        }
    }

    public int close() {
        // Returns -1 without calling AesClose when mContext is zero.
        return (mContext!=0) ? AesClose() : -1;
    }

	protected void finalize() throws Throwable {
        super.finalize();
        // Closes the native side on collection in case the caller never called close.
        close(); 
    }
}
