// Stand-in for the network library com.rh.android.network_common: HTTP methods and the shared loading overlay.
package com.rh.android.network_common.constant;

import com.rh.android.network_common.Interface.ILoadinDialog;

public class NetworkConstant {
    public enum HttpMethod { GET }

    private static ILoadinDialog dialog;

    public static void setDialog(ILoadinDialog value) {
        dialog = value;
    }

    public static ILoadinDialog getDialog() {
        return dialog;
    }
}
