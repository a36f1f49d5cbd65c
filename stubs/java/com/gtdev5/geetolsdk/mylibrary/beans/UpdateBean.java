// Stand-in for the maker's SDK bean com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean (fields as the app's
// callers and the stand-in server's JSON use them).
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private List<Swt> swt;
    private Vip vip;
    private Contract contract;
    private String share_url;
    private List<Gds> gds;
    private List<Ads> ads;

    public List<Swt> getSwt() {
        return swt;
    }

    public Vip getVip() {
        return vip;
    }

    public Contract getContract() {
        return contract;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public List<Ads> getAds() {
        return ads;
    }
}
