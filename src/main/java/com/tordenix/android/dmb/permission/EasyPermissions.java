/*
 * Static helper that names Android permissions, checks whether they are granted, and sends the
 * user toward granting them. Permission names whose platform constant needs a newer API than the
 * running device are replaced by a marker string, which the checks skip. hasPermissions picks one
 * of two paths from the app's declared target SDK. At target M or above, it gathers every missing
 * permission and asks for them all in one runtime request. Below that, it stops at the first
 * missing permission and shows a dialog that can open the app's settings screen. The only shared
 * state is the static reference to the last dialog shown.
 */
package com.tordenix.android.dmb.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has only static members, and the private constructor stops instances, so callers use the class
 * name directly.
 */
public class EasyPermissions {

    private static final String TAG = EasyPermissions.class.getSimpleName();

    /**
     * Holds only the most recently created dialog. Each call dismisses the old one before making a
     * new one, and a button press clears it.
     */
    private static CustomAlertDialog mRunTimePermissionCheckDlg = null;

    //    ACCESS_COARSE_LOCATION
    public static final int PERMISSIONS_ACCESS_COARSE_LOCATION_REQUEST_CODE = 118;
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    //    ACCESS_FINE_LOCATION
    public static final int PERMISSIONS_ACCESS_FINE_LOCATION_REQUEST_CODE = 117;
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * Any permission that needs an API level above the running device takes this value, and both
     * loops in hasPermissions skip it. Such a permission is never checked, so it can never cause a
     * false result.
     */
    public static final String NOT_SUPPORTED_PERMISSIONS_THIS_VERSION = "NOT_SUPPORTED_PERMISSIONS-THIS_ANDROID_VERSION";

    /**
     * Each of these ternaries runs once, when the class loads, against the running device's SDK.
     * For example, on an API 19 device BODY_SENSORS needs level 20, so it becomes the marker
     * string and hasPermissions ignores it.
     */
    public static final String ADD_VOICEMAIL = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ?
            Manifest.permission.ADD_VOICEMAIL : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    public static final int PERMISSIONS_ADD_VOICEMAIL_REQUEST_CODE = 111;

    public static final String BODY_SENSORS = (Build.VERSION.SDK_INT >= /* 20 */Build
            .VERSION_CODES.KITKAT_WATCH) ?
            Manifest.permission.BODY_SENSORS : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    public static final int PERMISSIONS_BODY_SENSORS_REQUEST_CODE = 108;

    //    CAMERA
    public static final int PERMISSIONS_CAMERA_REQUEST_CODE = 123;
    /**
     * Plain literals like this one have no version guard, so they are checked on every device.
     */
    public static final String CAMERA = "android.permission.CAMERA";

    //    CALL_PHONE
    public static final int PERMISSIONS_CALL_PHONE_REQUEST_CODE = 114;
    public static final String CALL_PHONE = "android.permission.CALL_PHONE";

    //    GET_ACCOUNT
    public static final String GET_ACCOUNT = "android.permission.GET_ACCOUNTS";
    public static final int PERMISSIONS_GET_ACCOUNT_REQUEST_CODE = 120;

    // PERMISSIONS_LOCATION_TOTAL
    public static final int PERMISSIONS_LOCATION_TOTAL = 119;

    //    PROCESS_OUTGOING_CALLS
    public static final String PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";
    public static final int PERMISSIONS_PROCESS_OUTGOING_CALLS_REQUEST_CODE = 109;

    //    READ_CALENDAR
    public static final String READ_CALENDAR = "android.permission.READ_CALENDAR";
    //    WRITE_CALENDAR
    public static final String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";
    //    READ_CALENDAR, WRITE_CALENDAR
    public static final int PERMISSIONS_READ_CALENDAR_REQUEST_CODE = 125;

    //    READ_CALL_LOG
    public static final String READ_CALL_LOG = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ?
            Manifest.permission.READ_CALL_LOG : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    //    WRITE_CALL_LOG
    public static final String WRITE_CALL_LOG = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ?
            Manifest.permission.WRITE_CALL_LOG : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    //    READ_CALL_LOG, WRITE_CALL_LOG
    public static final int PERMISSIONS_READ_CALL_LOG_REQUEST_CODE = 113;
    public static final int PERMISSIONS_WRITE_CALL_LOG_REQUEST_CODE = 112;

    //    READ_CELL_BROADCASTS
    public static final String READ_CELL_BROADCASTS = "android.permission.READ_CELL_BROADCASTS";
    public static final int PERMISSIONS_READ_CELL_BROADCASTS_REQUEST_CODE = 101;

    //    READ_CONTACTS
    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    //    WRITE_CONTACTS
    public static final String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    //    READ_CONTACTS, WRITE_CONTACTS
    public static final int PERMISSIONS_READ_CONTACTS_REQUEST_CODE = 122;
    public static final int PERMISSIONS_WRITE_CONTACTS_REQUEST_CODE = 121;


    /**
     * On a device below API 16 this becomes the marker, so a check of the storage pair there looks
     * only at WRITE_EXTERNAL_STORAGE.
     */
    public static final String READ_EXTERNAL_STORAGE = (Build.VERSION.SDK_INT >= /* 16 */ Build
            .VERSION_CODES.JELLY_BEAN) ?
            Manifest.permission.READ_EXTERNAL_STORAGE : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    public static final String WRITE_EXTERNAL_STORAGE = (Build.VERSION.SDK_INT >= /* 4 */Build
            .VERSION_CODES.DONUT) ?
            Manifest.permission.WRITE_EXTERNAL_STORAGE : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;

    //    RECEIVE_MMS
    public static final String RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    public static final int PERMISSIONS_RECEIVE_MMS_REQUEST_CODE = 102;

    //    RECEIVE_SMS
    public static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    public static final int PERMISSIONS_RECEIVE_SMS_REQUEST_CODE = 105;

    //    RECEIVE_WAP_PUSH
    public static final String RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    public static final int PERMISSIONS_RECEIVE_WAP_PUSH_REQUEST_CODE = 103;

    //    RECORD_AUDIO
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final int PERMISSIONS_RECORD_AUDIO_REQUEST_CODE = 116;

    //    READ_PHONE_STATE
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final int PERMISSIONS_READ_PHONE_STATE_REQUEST_CODE = 115;

    //    READ_SMS
    public static final String READ_SMS = "android.permission.READ_SMS";
    public static final int PERMISSIONS_READ_SMS_REQUEST_CODE = 104;

    //    SEND_SMS
    public static final String SEND_SMS = "android.permission.SEND_SMS";
    public static final int PERMISSIONS_SEND_SMS_REQUEST_CODE = 106;

    public static final String USE_FINGERPRINT = (Build.VERSION.SDK_INT >= /* 23 */ Build
            .VERSION_CODES.M) ?
            Manifest.permission.USE_FINGERPRINT : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    public static final int PERMISSIONS_USE_FINGERPRINT_REQUEST_CODE = 107;

    public static final String USE_SIP = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ?
            Manifest.permission.USE_SIP : NOT_SUPPORTED_PERMISSIONS_THIS_VERSION;
    public static final int PERMISSIONS_USE_SIP_REQUEST_CODE = 110;

    public static final int PERMISSIONS_SYSTEM_ALERT_WINDOW_REQUEST_CODE = 127;

    /**
     * The request codes in this class run from 98 to 127 and no two are equal. hasPermissions uses
     * none of them; it always requests with 1001.
     */
    public static final int PERMISSIONS_READ_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    public static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 99;

    public static final int SDMB_TOTAL_PERMISSIONS_REQUEST_CODE = 98;
    public static final int PERMISSIONS_TOTAL_REQUEST_CODE = 126;
    /**
     * hasPermissions compares this set with Arrays.equals, which checks element by element. A
     * caller's own array with these three names in this order also matches, but the same names in
     * another order do not.
     */
    public static final String[] SDMB_TOTAL_USING_PERMISSIONS = new String[]{
            READ_PHONE_STATE,
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE
    };

    /**
     * The READ_MEDIA and POST_NOTIFICATIONS names are compile-time string constants, so the array
     * can be built on any device. hasPermissions only uses it when the device is on API 33 or
     * higher.
     */
    public static final String[] SDMB_TOTAL_USING_PERMISSIONS_API33 = new String[]{
            READ_PHONE_STATE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS
    };


    private EasyPermissions() {

    }

    /**
     * Returns true only when every permission supported on this device is granted, so an empty
     * argument list returns true. A false result also triggers one of two actions: a runtime
     * request for the missing permissions, or the settings dialog. context must not be null,
     * because getApplicationContext is called on it straight away.
     */
    public static boolean hasPermissions(Context context, String... permissionsID) {

        LogUtils.LOGD(TAG, "hasPermissions()");

        // If the target version cannot be read it comes back as -1, and the code then takes the
        // below-M branch.
        int targetVersion = getAppTargetVersion(context.getApplicationContext());
        boolean isAppTargetVersionOverMarshmallow = (targetVersion >= Build.VERSION_CODES.M);

        LogUtils.LOGD(TAG, "hasPermissions() :: targetVersion - " + targetVersion);

        // On API 33 and above SDMB_TOTAL_USING_PERMISSIONS is replaced by
        // SDMB_TOTAL_USING_PERMISSIONS_API33. Other permission sets are checked as passed in.
        if (Build.VERSION.SDK_INT >= 33 && Arrays.equals(permissionsID, SDMB_TOTAL_USING_PERMISSIONS)) {
            // The caller's array is left unchanged; only the local parameter now points at the API
            // 33 set.
            permissionsID = EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS_API33;
        }

        if (isAppTargetVersionOverMarshmallow) {

            LogUtils.LOGD(TAG, "hasPermissions() :: Over Android M targetSdkVersion!");

            List<String> permissionsNeeded = new ArrayList<String>();

            // Unlike the other branch, this loop does not return early. It gathers every denied
            // permission so that a single request can cover them all.
            for (String permission : permissionsID) {
                // do not check not-supported permissions
                if (NOT_SUPPORTED_PERMISSIONS_THIS_VERSION.equals(permission)) {
                    continue;
                }

                LogUtils.LOGD(TAG, "hasPermissions() :: permission - " + permission);

                boolean hasPermission = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);

                LogUtils.LOGD(TAG, "hasPermissions() :: Has permission? - " + hasPermission);
                if (!hasPermission) {
                    permissionsNeeded.add(permission);
                }
            }

            if (permissionsNeeded.size() > 0) {
                // 퍼미션 미설정
                LogUtils.LOGD(TAG, "hasPermissions() :: return false!");

                // Only an Activity can show the system permission prompt, so for any other Context
                // this just returns false. The request runs asynchronously and its answer arrives
                // in the Activity's onRequestPermissionsResult with code 1001. The caller must
                // check again after that, because this call has already returned false.
                if (context instanceof Activity) {

                    ActivityCompat.requestPermissions((Activity) context,
                            permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                            1001);
                }

                return false;
            }
        } else {
            LogUtils.LOGD(TAG, "hasPermissions() :: Under Android M targetSdkVersion!");

            // Stops at the first denied permission, so at most one dialog is shown per call.
            for (String permission : permissionsID) {
                // do not check not-supported permissions
                if (NOT_SUPPORTED_PERMISSIONS_THIS_VERSION.equals(permission)) {
                    continue;
                }

                LogUtils.LOGD(TAG, "hasPermissions() :: permission - " + permission);

                // For apps targeting below M, permissions are granted at install time.
                // PermissionChecker also reports permissions the user has turned off through app
                // ops, which a plain checkSelfPermission would report as granted.
                boolean hasPermission = (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED);

                LogUtils.LOGD(TAG, "hasPermissions() :: Has permission? - " + hasPermission);

                if (!hasPermission) {
                    LogUtils.LOGD(TAG, "hasPermissions() :: return false!");
                    //권한 설정 팝업 제공
                    showRunTimePermissionCheckDlg(context);
                    return false;
                }

            }
        }

        LogUtils.LOGD(TAG, "hasPermissions() :: return true!");

        return true;
    }

    /**
     * The dialog is only built for an Activity on M and above devices. Otherwise nothing is shown
     * and the caller still gets false.
     */
    private static void showRunTimePermissionCheckDlg(final Context context) {
        //Android 6.0 이상일 경우
        if (EasyPermissions.hasMarshmallow() && context instanceof Activity) {
            CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(context);
            // Without cancel, the only way to close the dialog is one of the two buttons, and both
            // clear the static reference.
            dialog.setCancelable(false);
            dialog.setTitle(R.string.permission_setting_title_msg);
            dialog.setMessage(R.string.permission_setting_contents_msg);
            dialog.setPositiveButton(R.string.permission_go_settings_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Clearing the reference before opening settings means a later call will not
                    // try to dismiss a dialog that is already gone.
                    mRunTimePermissionCheckDlg = null;
                    //설정 앱 실행
                    EasyPermissions.goAppSettings(context, context.getPackageName());
                }
            });
            dialog.setNegativeButton(R.string.permission_settings_cancel_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mRunTimePermissionCheckDlg = null;
                }
            });
            // Closes any dialog still showing from an earlier call, so repeated denials never
            // stack dialogs. If dismiss throws IllegalArgumentException, it is only logged and a
            // new dialog is still created.
            if (mRunTimePermissionCheckDlg != null && mRunTimePermissionCheckDlg.isShowing()) {
                try {
                    mRunTimePermissionCheckDlg.dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtils.LOGE(TAG, "showRunTimePermissionCheckDlg() occurred Exception!", e);
                }
            }
            // The reference stays set until a button is pressed, or until the next call replaces
            // it.
            mRunTimePermissionCheckDlg = dialog.create();
            mRunTimePermissionCheckDlg.show();

        }
    }

    /**
     * Checks the running device's SDK, not the app's target. hasPermissions checks the target, so
     * the two can disagree.
     */
    public static final boolean hasMarshmallow() {
        LogUtils.LOGD(TAG, "hasMarshmallow()");
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * On devices below M there is no runtime check for drawing over other apps, so this returns
     * true. On M and above, a null context returns false instead of throwing.
     */
    public static final boolean canDrawOverlays(Context context) {
        LogUtils.LOGD(TAG, "canDrawOverlays()");

        if (hasMarshmallow()) {

            if (context != null) {
                boolean checkResult = Settings.canDrawOverlays(context.getApplicationContext());
                LogUtils.LOGD(TAG, "canDrawOverlays() :: checkResult - " + checkResult);

                return checkResult;
            } else {
                LogUtils.LOGD(TAG, "canDrawOverlays() :: Context is Null!");
                return false;
            }
        } else {
            LogUtils.LOGD(TAG, "canDrawOverlays() :: Under Android M - cannot check SYSTEM_ALERT_WINDOW permission!");
            return true;
        }
    }

    /**
     * Reads targetSdkVersion from the app's own package info. Any failure is caught, including a
     * null context that throws NullPointerException, and gives -1, which every version comparison
     * treats as older than any real API level.
     */
    public static final int getAppTargetVersion(Context context) {
        LogUtils.LOGD(TAG, "getAppTargetVersion()");

        int result = -1;
        try {
            result = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LOGE(TAG, "getAppTargetVersion() occurred NameNotFoundException!", e);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "getAppTargetVersion() occurred Exception!", e);
        } catch (Throwable e) {
            LogUtils.LOGE(TAG, "getAppTargetVersion() occurred Error!", e);
        }

        return result;
    }

    /**
     * Builds the intent for the app-details screen in one of three forms, chosen by the running
     * SDK. Any failure is logged and swallowed, so the caller gets no signal that nothing opened.
     */
    public static final void goAppSettings(final Context context, final String packageName) {
        LogUtils.LOGD(TAG, "goAppSettings()");

        try {

            Intent intent = new Intent();

            // From API 9, the public settings action with a "package:" URI opens the details page
            // for packageName.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + packageName));
            } else if (Build.VERSION.SDK_INT == 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("pkg", packageName);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
            }
            // If no activity handles the intent, startActivity throws ActivityNotFoundException.
            // That is caught by the Exception handler below, so the method returns normally.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "goAppSettings() occurred Exception!", e);
        } catch (Throwable e) {
            LogUtils.LOGE(TAG, "goAppSettings() occurred Error!", e);
        }
    }
}
