// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.Contract (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Contract {
    private String txt;
    private String num;

    public String getTxt() {
        return txt;
    }

    public String getNum() {
        return num;
    }
}
