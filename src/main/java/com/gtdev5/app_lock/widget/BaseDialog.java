package com.gtdev5.app_lock.widget;

import android.content.Context;

/**
 * Base of the app's dialogs: the SDK BaseDialog with its hooks (getContentViewId, init,
 * setWidthScale, setEnterAnim, setExitAnim).
 */
public abstract class BaseDialog extends com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
