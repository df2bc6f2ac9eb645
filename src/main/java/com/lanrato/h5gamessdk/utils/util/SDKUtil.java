/*
 * Groups stateless Android helpers used across the SDK: toasts that ignore a null context, a
 * random four-digit string, SIM and subscriber-ID queries, activity and dialog liveness checks,
 * asset property loading, package and process lookups, bundle-to-JSON conversion and launching
 * another installed app through its launcher activity. The methods share no fields, and each takes
 * the Context or Activity it needs from the caller. getOperator builds on getTelImsi.
 * dismissWithCheck repeats the finishing and destroyed test of isValidActivity before handing off
 * to a guarded dismiss.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

    /**
     * Log tag passed to LogHelper by isValidActivity.
     */
    public static final String TAG = "SDKUtil";

    /**
     * @used:消息提示
     **/
    public static void showToastByData(Context mContext, String data) {
        // A null context or empty text shows nothing, and the toast is built on the application
        // context rather than on the context that was passed in.
        if (mContext == null || StringVerifyUtil.isEmpty(data)) return;
        Toast.makeText(mContext.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
    }

    public static void showToastByName(Context mContext, String name) {
        if (mContext == null || StringVerifyUtil.isEmpty(name)) return;
        // The resource name is turned into a string resource id through ResourceMan, and the id
        // overload of makeText loads the text from it.
        Toast.makeText(mContext.getApplicationContext(), ResourceMan.getStringId(mContext, name), Toast.LENGTH_SHORT).show();
    }

    public static void showToastById(Context mContext, int id) {
        // Only a null context is rejected here; the id itself is passed on unchecked.
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext.getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a four-digit numeric string whose first digit is never zero. Math.random()*9+1 lies
     * in [1,10) and truncates to 1..9, and three digits of 0..9 follow, so results range from
     * "1000" to "9999".
     */
    public static String getRamdonNum() {
        String sResult = "";
        sResult += (int) (Math.random() * 9 + 1);
        for (int i = 0; i < 3; i++) {
            sResult += (int) (Math.random() * 10);
        }
        return sResult;
    }

    /**
     * @param mActivity
     * @return 判断sim卡是否连接正常
     */
    public static boolean getSIMState(Activity mActivity) {
        // Returns true only for SIM_STATE_READY. Absent, unknown, network-locked, PIN and PUK
        // states, and any state not listed in the switch, keep the default false.
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        boolean mayEnable = false;
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                //"无卡"
                mayEnable = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                //"未知状态"
                mayEnable = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                //"需要网络PIN解锁"
                mayEnable = false;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                //"需要PIN解锁"
                mayEnable = false;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                //"需要PUK解锁"
                mayEnable = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                //"良好"
                mayEnable = true;
                break;
        }

        return mayEnable;
    }

    /**
     * @param mContext
     * @return 获取运营商（移动，联通，电信）
     */
    public static String getOperator(Context mContext) {
        // Classifies the carrier by fixed prefixes of the subscriber ID from getTelImsi. An empty
        // ID, or one that matches none of the listed prefixes, returns the unknown label; each
        // group of prefixes maps to one of three fixed provider labels.
        String IMSI = getTelImsi(mContext);

        String providerName = "未知";
        if (StringVerifyUtil.isEmpty(IMSI)) {
            return providerName;
        }
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
            providerName = "中国移动";
        } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
            providerName = "中国联通";
        } else if (IMSI.startsWith("46003") || IMSI.startsWith("46011") || IMSI.startsWith("46005")) {
            providerName = "中国电信";
        }

        return providerName;
    }

    /**
     * @param mContext
     * @return 获取imsi号
     */
    public static String getTelImsi(Context mContext) {
        // A null or empty subscriber ID becomes "", so getOperator can call startsWith without a
        // null check. Longer values are cut to their first 15 characters.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        // 防止得到的IMSI值为空指针
        if (StringVerifyUtil.isEmpty(imsi)) {
            imsi = "";
        }

        if (imsi.length() > 15) {
            imsi = imsi.substring(0, 15);
        }
        return imsi;
    }

    /**
     * A null activity is invalid. Otherwise the activity is invalid when it is finishing, or on
     * API 17 and above when it is destroyed; each invalid case is logged.
     */
    public static boolean isValidActivity(Activity activity) {
        boolean valid = true;
        if (activity == null) {
            valid = false;
            LogHelper.e(TAG, "isValidActivity Activity is null!");
            return valid;
        }

        // isDestroyed is called only from JELLY_BEAN_MR1 on, so older devices check isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                valid = false;
                LogHelper.e(TAG, "isValidActivity Activity is invalid. " + activity + " isFinishing-->" + activity.isFinishing() + " isDestroyed-->" + activity.isDestroyed());
            }
        } else {
            if (activity.isFinishing()) {
                valid = false;
                LogHelper.e(TAG, "isValidActivity Activity is invalid. " + activity + " isFinishing-->" + activity.isFinishing());
            }
        }

        return valid;
    }

    /**
     * Dismisses only a dialog that is showing. When its base context is an Activity, it dismisses
     * only while that activity is neither finishing nor, on API 17+, destroyed; a non-Activity
     * base context is dismissed without that check.
     */
    public static void dismissWithCheck(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Precondition: dialog.getContext() must be a ContextWrapper for this cast. Unwrapping
            // it one level gives the context the dialog was built on, usually the owning Activity.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissWithTryCatch(dialog);
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        dismissWithTryCatch(dialog);
                    }
                }
            } else {
                dismissWithTryCatch(dialog);
            }
        }
    }

    /**
     * IllegalArgumentException and any other Exception from dismiss are swallowed. Only Errors and
     * other non-Exception Throwables reach the last clause, and they are rethrown.
     */
    private static void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ee) {
        } catch (Exception ee) {
        } catch (Throwable ee) {
            throw ee;
        }
    }

    /**
     * Loads a .properties file from the app's assets, and try-with-resources closes the stream on
     * both paths. A missing or unreadable file logs a warning and returns an empty Properties,
     * never null.
     */
    public static Properties readPropertites(Context context, String proName) {
        Properties properties = new Properties();
        try (InputStream inputs = context.getResources().getAssets().open(proName)) {
            properties.load(inputs);
        } catch (IOException e) {
            Logger.w(proName + " 未配置，使用默认值");
        }

        return properties;
    }

    //判断微信是否安装
    public static boolean isWeixinInstalled(Context context) {
        // Scans every installed package for an exact match on one fixed package name and returns
        // at the first hit; a null list returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager  

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息  

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {

                String pn = pinfo.get(i).packageName;

                if (pn.equals("com.tencent.mm")) {

                    return true;

                }

            }

        }

        return false;
    }

    /**
     * Copies each bundle entry into a JSONObject and returns its string form. A key whose put
     * throws JSONException is printed and skipped, so the remaining keys still convert.
     */
    public static String bundle2Json(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // From KITKAT on, JSONObject.wrap first turns collections, arrays and maps into
                // JSON types; older API levels put the raw value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } else {
                    json.put(key, bundle.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Returns true only when a process whose name equals packageName is at IMPORTANCE_FOREGROUND.
     * Background processes, no match or a null list give false.
     */
    public static boolean getRunningAppProcesses(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    isAppRunning = true;
                    break;
                }

            }
        }

        return isAppRunning;
    }

    /**
     * 打开已安装应用，需要自己处理未安装的异常情况
     *
     * @param context
     * @param packagename
     * @return
     */
    public static boolean openApp(Context context, String packagename) {
        // Returns false when the package is not installed or has no launcher activity. Otherwise
        // it starts the first launcher activity found and returns true.
        boolean isOpen = true;
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isOpen = false;
        }
        // The NameNotFoundException path leaves packageinfo null, so this return ends the method
        // for a package that is not installed.
        if (packageinfo == null) {
            return false;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // The launcher query is limited to this package, so an empty result means the app is
        // installed but has no launchable entry.
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        if (resolveinfoList.isEmpty()) {
            return false;
        }
        // Only the first match is used; an app with several launcher activities opens whichever
        // one the package manager lists first.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 包名
            String pkgName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(pkgName, className);
            Bundle bundle = new Bundle();
            intent.setComponent(cn);

            intent.putExtras(bundle);
            // Any exception thrown by startActivity is not caught here and reaches the caller.
            context.startActivity(intent);
        }
        return isOpen;
    }

}
