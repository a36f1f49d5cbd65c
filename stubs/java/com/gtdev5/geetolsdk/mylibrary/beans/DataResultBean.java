// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class DataResultBean<T> {
    private boolean issucc;
    private T data;

    public boolean getIssucc() {
        return issucc;
    }

    public T getData() {
        return data;
    }
}
