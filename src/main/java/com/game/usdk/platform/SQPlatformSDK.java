/*
 * Connects the game SDK's Platform flow to the SQGamesSDK library, whose calls all take an
 * Activity, so the contexts passed in and the stored platformContext are cast to Activity. Init
 * starts the library and registers a back-to-login listener that the base class's switch-account
 * listener handles as a logout. Login takes the library's token and login account and passes them
 * to loginVerifyToken for server checking. Payment pulls a paydata string out of the server's
 * order pdata and gives it to the library. Role reports, logout, exit and lifecycle events are
 * forwarded to the library as well.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SQPlatformSDK extends Platform {
    public static final String TAG=SQPlatformSDK.class.getSimpleName();

    public SQPlatformSDK(Context ctx) {
        super(ctx);
    }

    @Override
    public void initPlatform(final Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");
        Logger.setDebugLevel(Log.INFO);
        // The library's onCreate runs before sqSDKInit, and both need the context to be an
        // Activity.
        SQGamesSDK.getInstance().onCreate((Activity) context);
        SQGamesSDK.getInstance().sqSDKInit((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void onFailure(int i, String s) {
                listener.initFail(GameUInitListener.CODE_FAIL, s);
                Log.e(TAG, "初始化失败：" + s);
            }
        });

        // When the library goes back to its login view, the game hears it as a logout through the
        // switch-account listener, if one is set.
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    @Override
    public void loginPlatform(final Context context, final GameULoginListener loginListener) {
        SQGamesSDK.getInstance().sqSDKLogin((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                // These reads discard their values; only app_pst, the token, is kept.
                bundle.get("code");// 返回错误码
                bundle.get("msg"); // 返回错误信息
                String app_pst = bundle.getString("app_pst"); // token
                bundle.get("expire_time"); // token过期时间
                String uid = UserInformation.getInstance().getmUser().getUid();
                LoggerU.i("37SDK登录成功,uid:" + uid);
                GameUPlatformUser platformUser = new GameUPlatformUser(context);
                // The platform uid is taken from the library's login account, while the library's
                // uid is only logged.
                platformUser.setPuid(UserInformation.getInstance().getmUser().getLogin_account());
                platformUser.setPtoken(app_pst);
                SQPlatformSDK.this.loginVerifyToken(context, platformUser, loginListener);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "登录失败：" + s);
                loginListener.loginFail(GameULoginListener.CODE_FAIL, s);
            }
        });

    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String moid, String data, GameUPayListener payListener) {
        LoggerU.i("sq data:"+data);
        String payData = "";
        try {
            // data is the pdata from the server's order response and must be JSON with a paydata
            // field; a parse error leaves payData empty.
            payData = new JSONObject(data).optString("paydata");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing paydata fails the pay with a toast and a log entry, and the library
        // is not called.
        if (TextUtils.isEmpty(payData)) {
            String errorInfo = "支付参数 [payData] 异常";
            CommonUtils.showToast(context, errorInfo);
            LoggerU.e(errorInfo);
            payListener.payFail(GameUPayListener.CODE_FAIL, errorInfo);
        } else {
            SQGamesSDK.getInstance().sqSDKGamePay((Activity) context, payData, new SQSDKCallback() {

                @Override
                public void onSuccess(int i, Bundle bundle) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    @Override
    public void logout(final Context context, final GameULogoutListener listener) {
        // The shared user and report state are cleared before the library logout runs, even if
        // that logout later fails.
        super.logout(context, listener);
        SQGamesSDK.getInstance().sqSDKLogout((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int i, Bundle bundle) {
                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                if (listener != null) {
                    listener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (listener != null) {
                    listener.logoutFail(i, s);
                }
            }
        });
    }

    @Override
    public void reportData(GameUGameData data) {
        super.reportData(data);
        Bundle bundle = new Bundle();
        // Numeric fields are turned into strings by appending an empty string, because the bundle
        // stores every role field as a String.
        bundle.putString("serverId", data.getZoneId());
        bundle.putString("serverName", data.getZoneName());
        bundle.putString("roleId", data.getRoleId());
        bundle.putString("roleName", data.getRoleName());
        bundle.putString("roleLevel", data.getRoleLevel()+"");
        bundle.putString("balance", data.getBalance()+"");
        bundle.putString("vipLevel", data.getVipLevel()+"");
        // Only types 1001 to 1004 reach the library; 1005 and any other type, including the 1000
        // sent after login, stop here, after super.reportData has already handled them.
        switch (data.getDataType()) {
            case 1001:
                bundle.putInt("dataType", 1001);
                break;
            case 1002:
                bundle.putInt("dataType", 1002);
                break;
            case 1003:
                bundle.putInt("dataType", 1003);
                break;
            case 1004:
                bundle.putInt("dataType", 1004);
                break;
            case 1005: // 退出时，不支持上报
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                return;
            default:
                LoggerU.w("data report type [" + data.getDataType() + "] don't support!");
                return;
        }
        // Uses the stored platformContext rather than a passed one, so it must still hold an
        // Activity.
        SQGamesSDK.getInstance().sqSDKReportRoleInfo((Activity) platformContext, bundle);
    }


    @Override
    public void exit(Context ctx, final GameUExitListener listener) {
        super.exit(ctx, listener);
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(ctx);
        normalDialog.setTitle("退出游戏");
        normalDialog.setMessage("客官，不多玩一会吗？");
        // The negative button confirms leaving and calls exitSuccess on the listener.
        normalDialog.setNegativeButton("不玩了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exitSuccess();
                    }
                });
        // The positive button only closes the dialog, so the listener gets no call when the player
        // stays.
        normalDialog.setPositiveButton("继续玩",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    //---手动实现渠道生命周期回调------
    @Override
    public void onPause() {
        super.onPause();
        // The lifecycle forwards cast platformContext to Activity, so the last context given to
        // init, login or pay must be one.
        SQGamesSDK.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        SQGamesSDK.getInstance().onResume((Activity) platformContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SQGamesSDK.getInstance().onActivityResult((Activity) platformContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes only the intent, so no cast of platformContext is needed here.
        SQGamesSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {
        // onStart and onStop call the library before super, while the other forwards call super
        // first.
        SQGamesSDK.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SQGamesSDK.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onStop() {
        SQGamesSDK.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }
}
