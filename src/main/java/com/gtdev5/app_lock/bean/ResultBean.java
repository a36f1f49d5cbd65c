package com.gtdev5.app_lock.bean;

/**
 * A plain server reply: {issucc, msg}.
 */
public class ResultBean {

    private boolean issucc;
    private String msg;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }
}
