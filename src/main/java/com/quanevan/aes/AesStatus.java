/*
 * Carries the lock and key state that AESHelper.GetAesStatus returns, and formats every field into
 * one debug string.
 */
package com.quanevan.aes;

public class AesStatus {
    public boolean mIsSupportAES;
    public boolean mIsConfigAesKey;
    public boolean mIsLock;
    public boolean mChkKeyErr;
    public String mDataInfo;

    @Override
    public String toString() {
        StringBuffer sbfTmp = new StringBuffer("AesStatus");
        sbfTmp.append("[");
        sbfTmp.append("mIsSupportAES="+mIsSupportAES+",");
        sbfTmp.append("mIsConfigAesKey="+mIsConfigAesKey+",");
        sbfTmp.append("mIsLock="+mIsLock+",");
        sbfTmp.append("mChkKeyErr="+mChkKeyErr+",");
        // A null mDataInfo is written as "null" between the quotes, because string concatenation
        // renders null that way.
        sbfTmp.append("mDataInfo="+"\""+mDataInfo+"\"");
        sbfTmp.append("]");
    	return sbfTmp.toString();
    }
}
