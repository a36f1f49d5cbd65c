// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.Ads (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Ads {
    private String pos;
    private String img;
    private String link;

    public String getPos() {
        return pos;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
