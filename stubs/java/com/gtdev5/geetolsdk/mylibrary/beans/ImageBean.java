// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.ImageBean (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class ImageBean {
    private String path;

    public ImageBean() {
    }

    public ImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
