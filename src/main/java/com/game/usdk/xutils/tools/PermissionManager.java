/*
 * Checks and requests the storage-write and phone-state runtime permissions for an activity
 * through one shared static instance. A caller gets the instance and calls requestPermissions.
 * Later it passes the grant results from its activity's permission callback to
 * hasAllPermissionsGranted.
 */
package com.game.usdk.xutils.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.game.usdk.xutils.tools.utils.ToastUtil;

public class PermissionManager {
    private static final String TAG = PermissionManager.class.getSimpleName();
    public static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static final int PERMISSION_REQUEST_CODE = 0;

    private Activity activity;
    private static PermissionManager instance;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PermissionManager(activity);
        }
        // Each call rebinds the shared instance to the given activity, so checks and requests use
        // the activity passed most recently.
        instance.activity = activity;
        return instance;
    }

    public void requestPermissions() {
        Log.i(TAG, "requestPermissions:"+PERMISSIONS);
        // The toast appears only when some permission is missing, but the system request below is
        // made either way.
        if (lacksPermissions(PERMISSIONS)){
            ToastUtil.toast(activity,"请开启文件相关权限");
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * An empty results array returns true, since nothing in it is denied.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first denied permission; calling it with no arguments returns false.
     */
    public boolean lacksPermissions(String... permissions){
        boolean state = false;
        for (String permission : permissions){
            if (lacksPermission(permission)){
                state = true;
                break;
            }
        }
        return state;
    }

    public boolean lacksPermission(String permission){
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED ;
    }

    public void initPermissions(){
        requestPermissions();
    }

}
