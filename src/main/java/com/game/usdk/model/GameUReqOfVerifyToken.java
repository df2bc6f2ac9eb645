/*
 * Token verification request that adds platform credentials, the encoded device string and a self
 * flag to the base fields.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;

import java.io.Serializable;

public class GameUReqOfVerifyToken extends GameUBaseParams implements Serializable {

    /**
     * 平台用户ID
     */
    public String puid;
    /**
     * 平台用户token
     */
    public String ptoken;
    /**
     * 平台用户其他数据
     */
    public String pdata;

    public String tj_way = "1";
    public String tj_from = "501";

    public String device_info;
    public String is_self;

    public GameUReqOfVerifyToken (Context context) {
        super(context);
        // GameUDeviceInfo casts the context to Activity, so this constructor needs an Activity.
        device_info = new GameUDeviceInfo(context).getDeviceInfo();
        is_self = "0";
        // is_self becomes "1" only on this match, and a null interceptor pid throws here.
        if (GameUSDK.getInstance().getInterceptorPid().equals("37h5")) {
            is_self = "1";
        }
    }
}
