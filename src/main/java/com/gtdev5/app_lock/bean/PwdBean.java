package com.gtdev5.app_lock.bean;

import org.litepal.crud.DataSupport;

/**
 * One cell of the saved gesture pattern; the rows in saved order are the pattern.
 */
public class PwdBean extends DataSupport {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
