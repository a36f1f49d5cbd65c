// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils: keeps the
// last config ("update") reply as JSON in the shared SpUtils store, so it survives restarts, and
// answers the switches, VIP state, contact, price list and ads from it.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataSaveUtils {

    private static final String KEY_UPDATE = "sdk_update_data";
    private static final String FOREVER = "永久";

    private static volatile DataSaveUtils sInstance;

    private final Gson mGson = new Gson();

    private DataSaveUtils() {
    }

    public static DataSaveUtils getInstance() {
        if (sInstance == null) {
            synchronized (DataSaveUtils.class) {
                if (sInstance == null) {
                    sInstance = new DataSaveUtils();
                }
            }
        }
        return sInstance;
    }

    public void saveAppData(UpdateBean bean) {
        SpUtils.getInstance().putString(KEY_UPDATE, bean == null ? "" : mGson.toJson(bean));
    }

    public UpdateBean getUpdate() {
        return GsonUtils.getFromClass(SpUtils.getInstance().getString(KEY_UPDATE), UpdateBean.class);
    }

    public List<Swt> getSwt() {
        UpdateBean bean = getUpdate();
        return bean != null && bean.getSwt() != null ? bean.getSwt() : new ArrayList<>();
    }

    public Vip getVip() {
        UpdateBean bean = getUpdate();
        return bean == null ? null : bean.getVip();
    }

    /** A VIP is present, not marked out, and its day (yyyy-MM-dd) has not passed; "永久" never ends. */
    public boolean isVip() {
        Vip vip = getVip();
        if (vip == null || vip.isIsout() || vip.getTime() == null) {
            return false;
        }
        if (FOREVER.equals(vip.getTime().trim())) {
            return true;
        }
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(vip.getTime().trim());
            Calendar end = Calendar.getInstance();
            end.setTime(day);
            end.add(Calendar.DAY_OF_MONTH, 1);
            return new Date().before(end.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    public Contract getContract() {
        UpdateBean bean = getUpdate();
        return bean != null && bean.getContract() != null ? bean.getContract() : new Contract();
    }

    public List<Gds> getAllGds() {
        UpdateBean bean = getUpdate();
        return bean != null && bean.getGds() != null && !bean.getGds().isEmpty() ? bean.getGds() : null;
    }

    public List<Ads> getAllAds() {
        UpdateBean bean = getUpdate();
        return bean != null && bean.getAds() != null ? bean.getAds() : new ArrayList<>();
    }
}
