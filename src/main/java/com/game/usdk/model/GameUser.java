package com.game.usdk.model;

/**
 * GameUser desc： 登录成功后的用户信息
 */
public class GameUser {
    /**
     * 用户ID
     */
    private String uid;
    /**
     * 平台用户ID
     */
    private String puid;
    /**
     * 登录令牌
     */
    private String token;
    /**
     * 用户名
     */
    private String uname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
