/*
 * Detects device traits at runtime and wraps a few platform chores. getDeviceManufacturer maps
 * Build.MANUFACTURER, and for one model Build.MODEL, to an int type code. The is*Device predicates
 * and isUseEarPhoneAntenna all switch on that code and reread Build on each call. The reflection
 * helpers report whether a class or public method exists, without throwing. isLaunchPackage opens
 * an installed app or its market page, and isEnabledStorage checks external storage, handing the
 * writable case to checkFsWritable, which may create the directory. All members are static and
 * share no mutable state.
 */
package com.tordenix.android.dmb.core.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.util.List;

public class DMBUtil {
    private static final String TAG = "DMBUtil";
    /**
     * samsung dmb factory class
     */
    private static final String SAMSUNG_DMB_OBJ = "com.sec.android.dmb.DMBFrmwrks";
    /**
     * samsung hd dmb method
     */
    private static final String SAMSUNG_HQ_METHOD = "HQDMBService";
    /**
     * lg dmb factory class
     */
    private static final String LG_DMB_OBJ = "com.lge.broadcast.tdmb.Dmb";
    /**
     * hd dmb class exist check
     */
    private static final String KAI_HD_DMB_LIBRARY = "com.zalvolio.player.KMHQDMBPlayer";
    /**
     * lg hd dmb method
     */
    private static final String LG_HQ_METHOD = "setPlayMode";

    /**
     * lg-dmb qslide enable check
     */
    private static final String LG_QSLIDE_LIBRARY = "com.lge.app.floating.FloatableActivity";


    /**
     * samsung dmb
     */
    public static final int DMB_TYPE_SAMSUNG = 1;

    /**
     * lg dmb
     */
    public static final int DMB_TYPE_LG = 2;

    /**
     * pantech dmb
     */
    public static final int DMB_TYPE_PANTECH = 3;

    /**
     * lg-uplus dmb
     */
    public static final int DMB_TYPE_MN_SOFT = 4;

    /**
     * not support dmb
     */
    public static final int DMB_TYPE_NOT_SUPPORT = 1048575;

    /**
     * 제조사 명 - samsung
     */
    private static final String MANUFACTURER_SAMSUNG = "SAMSUNG";
    /**
     * 제조사 명 - pantech
     */
    private static final String MANUFACTURER_PANTECH = "PANTECH";
    /**
     * 제조사 명 - lg
     */
    private static final String MANUFACTURER_LG = "LG";

    /**
     * 모델명 - Mnsoft 기기 체크용
     */
    private static final String MODEL_LETITGO = "LETITGO";


    /**
     * LG Q-Slide App Check
     * 
     * @return
     */
    public static boolean isLGQSlideLibrarySupport() {
        // True only if Class.forName can load the class in this process, so the answer depends on
        // the device's system libraries, not on this app.
        return isExistClass(LG_QSLIDE_LIBRARY);
    }

    public static boolean isUseEarPhoneAntenna() {

        // The result stays false unless a model substring matches under the manufacturer's case.
        // DMB_TYPE_MN_SOFT and DMB_TYPE_NOT_SUPPORT have no case and always yield false.
        boolean isUseEarPhoneAntenna = false;
        switch (getDeviceManufacturer()) {
            case DMB_TYPE_SAMSUNG:
                // contains() matches substrings, so a model such as "SM-G900F" also matches
                // "SM-G900" and returns true.
                if (Build.MODEL.contains("SM-G900") )   {
                    isUseEarPhoneAntenna = true;
                } else if (Build.MODEL.contains("SM-G906")
                        || Build.MODEL.contains("SM-N910")
                        || Build.MODEL.contains("SM-N915")
                        || Build.MODEL.contains("SM-A500")
                        || Build.MODEL.contains("SM-A700")
                        || Build.MODEL.contains("SM-G720")
                        ) {
                    isUseEarPhoneAntenna = true;
                }
                break;
            case DMB_TYPE_LG:
                if (Build.MODEL.contains("LG-F470") ) {
                    isUseEarPhoneAntenna = true;
                }
                break;
            case DMB_TYPE_PANTECH:
                if (Build.MODEL.contains("IM-A870") || Build.MODEL.contains("IM-A820") || Build.MODEL.contains("IM-A800")) {
                    isUseEarPhoneAntenna = true;
                }
                break;
        }

        return isUseEarPhoneAntenna;
    }


    /**
     * getMethod finds only public methods, including inherited ones. Any exception, such as
     * NoSuchMethodException or a null cls, is printed and turned into false.
     */
    public static boolean isExistMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        try {
            cls.getMethod(methodName, parameterTypes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isExistClass(String clsName) {
        try {
            // Class.forName also initializes the class, so its static initializers run on the
            // first successful check. ClassNotFoundException becomes false, but Errors are not
            // caught by this handler.
            Class<?> cls = Class.forName(clsName);
            Log.d(TAG, "isExistClass??? " + cls);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Class<?> isExistClassReturnCls(String clsName) {
        try {
            // Same lookup as isExistClass, but it hands back the Class, for example to pass to
            // isExistMethod; it returns null when loading throws an Exception.
            return Class.forName(clsName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 현재기기가 삼성 기기인지 확인
     * 
     * @return
     */
    public static boolean isSSDevice() {
        // Each predicate recomputes the manufacturer code, so results follow Build at call time.
        return getDeviceManufacturer() == DMB_TYPE_SAMSUNG ? true : false;
    }

    /**
     * 현재기기가 LG 기기인지 확인
     * 
     * @return
     */
    public static boolean isLGDevice() {
        return getDeviceManufacturer() == DMB_TYPE_LG ? true : false;
    }

    /**
     * 현재기기가 Pantech 기기인지 확인
     * 
     * @return
     */
    public static boolean isPTDevice() {
        return getDeviceManufacturer() == DMB_TYPE_PANTECH ? true : false;
    }

    /**
     * 제조사명을 dmb type 값으로 변환하여 리턴
     * 
     * @return
     */
    public static int getDeviceManufacturer() {
        // SAMSUNG대문자, LG소문자, Pantech대문자혼용임에 따라서 uppercase 로 변경 후 비교
        String manufacturerName = Build.MANUFACTURER.toUpperCase();

        // Order matters: SAMSUNG must match exactly, while PANTECH and LG match by prefix. For
        // example, "lge" is uppercased to "LGE" and returns DMB_TYPE_LG. The LETITGO model check
        // is reached only when no manufacturer matched.
        if (TextUtils.equals(manufacturerName, MANUFACTURER_SAMSUNG))
            return DMB_TYPE_SAMSUNG;
        else if (manufacturerName.startsWith(MANUFACTURER_PANTECH))
            return DMB_TYPE_PANTECH;
        else if (manufacturerName.startsWith(MANUFACTURER_LG))
            return DMB_TYPE_LG;
        else if (TextUtils.equals(Build.MODEL.toUpperCase(), MODEL_LETITGO))
            return DMB_TYPE_MN_SOFT;

        // Any unmatched device gets this code, which isUseEarPhoneAntenna has no case for, so it
        // reports false.
        return DMB_TYPE_NOT_SUPPORT;
    }

    /**
     * Returns true only when the package was found among installed applications and its launch
     * intent was started. Opening the market page, or any exception (logged), returns false.
     */
    public static boolean isLaunchPackage(Context context, String packageName) {
        Log.d(TAG, "isLaunchPackage " + packageName);
        try {
            // 설치되어 있으면 앱을 실행하고, 아니면 마켓으로 이동
            final PackageManager mPackageManager = context.getPackageManager();
            Intent installedIntent;
            final List<ApplicationInfo> appList = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            // Built before the scan but started only when no installed package name equals
            // packageName exactly.
            Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, because Android
            // then has no task to put the new activity in.
            marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (ApplicationInfo packageInfo : appList) {
                if (packageName.equals(packageInfo.packageName)) {
                    // Copies the package's launch intent so the flags set next do not alter the
                    // PackageManager's instance.
                    installedIntent = new Intent(mPackageManager.getLaunchIntentForPackage(packageInfo.packageName));
                    installedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installedIntent);
                    return true;
                }
            }

            // Reached only after the whole list was scanned without a match.
            context.startActivity(marketLaunch);
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
        return false;
    }

    /**
     * 저장소가 Enable/Disable 인지 체크, 쓰기 권한도 체크한다.
     * 
     * @return 사용가능한 상태면 true, 사용이 불가능한 상태면(즉, disable 또는 read - only) false
     */
    public static final boolean isEnabledStorage(String path, boolean needWritable)
    {
        // Outcomes: mounted with needWritable calls checkFsWritable(path); mounted without it
        // gives true; read-only without needWritable gives true; every other state or combination
        // gives false. path is used only in the first case.
        boolean rtn = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (needWritable) {
                    rtn = checkFsWritable(path);
                } else {
                    rtn = true;
                }
            } else {
                if (needWritable) {
                    rtn = false;
                } else {
                    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                        rtn = true; // read-only 이고 쓰기가 필요 없으면 true를 return
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "isEnabledStorage() occurred Exception!", e);
            rtn = false;
        }

        return rtn;
    }


    /**
     * 쓰기 가능여부 체크
     * 
     * @param _path
     * @return
     */
    private static boolean checkFsWritable(String _path)
    {
        // 디렉터리가 없으면 생성한 뒤 쓰기 가능 여부를 확인한다.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + _path;
        // _path is appended to the storage root as-is, so it must begin with a separator to name a
        // subdirectory; "x" would yield a sibling such as "<root>x".
        File file = new File(path);
        // If path exists as a regular file, mkdirs fails and the method reports false.
        if (!file.isDirectory()) {
            if (!file.mkdirs()) {
                return false;
            }
        }

            // canWrite checks the directory's own permission only; nothing is actually written.
            return file.canWrite();

    }

}
