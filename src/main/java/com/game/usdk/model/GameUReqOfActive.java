package com.game.usdk.model;

import java.io.Serializable;

/**
 * 激活请求
 * */
public class GameUReqOfActive implements Serializable {

    /**
     * 用户编号
     */
    public String uid;
    /**
     * 游戏应用号
     */
    public String appid;

    /**
     * 母游戏ID
     */
    public String game_id;
    /**
     * 应用包名
     */
    public String PACKAGE_NAME;

}
