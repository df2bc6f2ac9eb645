package com.baidu.gamesdk;

/** BDGameSDKSetting 替身：代替百度游戏SDK的初始化设置 */
public class BDGameSDKSetting {
    public enum Domain { RELEASE }

    public enum Orientation { PORTRAIT }

    int appId;
    String appKey;
    Domain domain;
    Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
