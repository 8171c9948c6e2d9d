/*
 * Asks for runtime permissions in two steps and sorts the outcome into three callbacks.
 * checkAndRequestMorePermissions requests only the permissions not yet granted; the activity's
 * permission result is then passed to onRequestMorePermissionsResult, which checks the same list
 * again. When the user has blocked further prompts, toAppSetting opens the app's system settings
 * page.
 */
package com.normenia.book.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * The context must be an Activity, since it is cast for the request; with nothing missing the
     * callback runs at once and no prompt appears.
     */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        String[] missing = missing(context, permissions);
        if (missing.length == 0) {
            callBack.onHasPermission();
        } else {
            ActivityCompat.requestPermissions((Activity) context, missing, requestCode);
        }
    }

    /**
     * Re-checks live permission state rather than the grant results, so a permission granted
     * meanwhile counts too.
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        String[] denied = missing(context, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
            return;
        }
        // shouldShowRequestPermissionRationale is true for a permission the user denied but may
        // still be asked about; one such permission is enough to report every denied one as turned
        // down.
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                callBack.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        // Reached when every denied permission is blocked from further prompts, leaving the
        // settings page as the way to grant them.
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    public static void toAppSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * Keeps input order; an empty array in gives an empty array out.
     */
    private static String[] missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[list.size()]);
    }
}
