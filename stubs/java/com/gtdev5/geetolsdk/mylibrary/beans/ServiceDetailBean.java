// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class ServiceDetailBean {
    private int id;
    private String addtime;
    private int status;
    private String type;
    private String title;
    private String describe;
    private List<ImageBean> img;
    private List<ReplyBean> reply;

    public int getId() {
        return id;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public List<ImageBean> getImg() {
        return img;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }
}
