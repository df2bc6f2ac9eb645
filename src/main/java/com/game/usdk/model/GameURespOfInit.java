/*
 * Holds the notice and update settings of the init response, and both getters return null until
 * set.
 */
package com.game.usdk.model;

/**
 * 初始化响应
 **/
public class GameURespOfInit {

    private NoticeConfig noticeConfig;
    private UpdateConfig updateConfig;

    public NoticeConfig getNoticeConfig () {
        return noticeConfig;
    }

    public void setNoticeConfig (NoticeConfig noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public UpdateConfig getUpdateConfig () {
        return updateConfig;
    }

    public void setUpdateConfig (UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    /**
     * The inner classes are not static, so each instance needs an enclosing GameURespOfInit.
     */
    public class NoticeConfig {
        public String msg;
        public String title;

    }

    public class UpdateConfig {
        public String updateUrl;
        public String updateMsg;
    }

}
