// Stand-in for LitePal (org.litepal.LitePal): only the init call the app makes.
// LitePal.initialize(Context) keeps the application context that DataSupport opens its
// SQLite database with (file "litepal_app.db").
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePal {

    private LitePal() {
    }

    /** Remembers the application context; DataSupport opens its database with it. */
    public static void initialize(Context context) {
        DataSupport.useContext(context);
    }
}
