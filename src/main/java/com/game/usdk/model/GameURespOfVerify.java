/*
 * Holds the token verification result: app_pst, pdata and the user's IDs and login account, each
 * null until set.
 */
package com.game.usdk.model;

/**
 * 令牌校验响应
 **/
public class GameURespOfVerify {

    private String app_pst;
    private String pdata;
    private UserInfo userinfo;

    public UserInfo getUserinfo () {
        return userinfo;
    }

    public void setUserinfo (UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getPdata () {
        return pdata;
    }

    public void setPdata (String pdata) {
        this.pdata = pdata;
    }

    public String getApp_pst () {
        return app_pst;
    }

    public void setApp_pst (String app_pst) {
        this.app_pst = app_pst;
    }

    /**
     * UserInfo is not static, so creating one needs an enclosing GameURespOfVerify instance.
     */
    public class UserInfo {
        public String uid;
        public String puid;
        public String login_account;

    }

}
