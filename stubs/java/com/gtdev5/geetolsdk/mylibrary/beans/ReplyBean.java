// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** One message of a feedback thread; type 1 is the user's own, 2 the staff's. */
public class ReplyBean implements MultiItemEntity {
    private String addtime;
    private String staff;
    private String describe;
    private List<ImageBean> img;
    private int type;

    @Override
    public int getItemType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStaff() {
        return staff;
    }

    public String getDescribe() {
        return describe;
    }

    public List<ImageBean> getImg() {
        return img;
    }
}
