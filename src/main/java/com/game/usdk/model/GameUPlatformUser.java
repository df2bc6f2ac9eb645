/*
 * Adds the platform user's ID, token, name and extra data to the base request fields. Constructing
 * it first gathers every GameUBaseParams value through super(context). The four platform fields
 * start null, unlike the empty-string defaults in the base, until their setters are called.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * 平台联运用户数据
 */
public class GameUPlatformUser extends GameUBaseParams {
    /**
     * 平台用户ID
     */
    private String puid;
    /**
     * 平台用户token
     */
    private String ptoken;

    /**
     * 平台用户名
     */
    private String puname;
    /**
     * 平台用户其他数据
     */
    private String pdata;


    public GameUPlatformUser (Context context) {
        super(context);
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }


    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPuname() {
        return this.puname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
