// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class AliOssBean {
    private String bucketName;

    public String getBucketName() {
        return bucketName;
    }
}
