/*
 * Contract for sharing a URL from a given activity.
 */
package com.belbedor.txgy.util;

import android.app.Activity;

public  interface IShare {
    void share(Activity activity,String url);
}
