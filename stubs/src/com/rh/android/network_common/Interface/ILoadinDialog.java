// Stand-in for the network library com.rh.android.network_common: the loading overlay shown during requests.
package com.rh.android.network_common.Interface;

import android.app.Activity;

public interface ILoadinDialog {
    void dismissDialog(Activity activity);

    boolean isShow();

    void showDialog(Activity activity);

    void showDialog(Activity activity, String msg);
}
