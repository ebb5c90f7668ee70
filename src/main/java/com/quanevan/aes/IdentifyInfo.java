/*
 * Carries the model name, serial number and firmware version that AESHelper.GetIdentifyInfo
 * returns, with toString quoting each string value.
 */
package com.quanevan.aes;

public class IdentifyInfo {
    public String mModelName;   //model name
    public String mSN;          //serial number
    public String mFWVer;       //firmware version

    @Override
    public String toString() {
        // Output looks like IdentifyInfo[mModelName="X",mSN="Y",mFWVer="Z"], and null fields show
        // as "null".
        StringBuffer sbfTmp = new StringBuffer("IdentifyInfo");
        sbfTmp.append("[");
        sbfTmp.append("mModelName="+"\""+mModelName+"\""+",");
        sbfTmp.append("mSN="+"\""+mSN+"\""+",");
        sbfTmp.append("mFWVer="+"\""+mFWVer+"\"");
        sbfTmp.append("]");
    	return sbfTmp.toString();
    }
}
