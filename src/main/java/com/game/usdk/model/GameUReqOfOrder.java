/*
 * Order request that carries the base request fields plus buyer, server, product, amount, role and
 * signing values. The caller assigns all of these after construction.
 */
package com.game.usdk.model;

import android.content.Context;

import java.io.Serializable;

/**
 * 下单请求
 * */
public class GameUReqOfOrder extends GameUBaseParams implements Serializable {

    /**
     * 用户编号
     */
    public String uid;
    /**
     * 游戏应用号
     */
    public String appid;

    /**
     * 服务器id
     */
    public String sid;
    /**
     * 服务器名
     */
    public String sname;
    /**
     * 商品编号
     */
    public String product_id;

    /**
     * 商品名称
     */
    public String subject;
    /**
     * 金额
     */
    public float money;

    /**
     * 游戏币
     */
    public int game_coin;

    /**
     * 角色名
     */
    public String actor_name;

    /**
     * 玩家角色roleID
     */
    public String actor_id;
    /**
     * 商家自定义订单号
     */
    public String order_no;

    public String device_info;

    public String pdata = "";
    /**
     * 平台类型
     */
    public String pt_type;

    /**
     * 推广来源ID
     */
    public String referer;
    /**
     * 用户登录账号
     */
    public String login_account;
    /*签名*/
    public String sign;
    /**
     * ap扩展参数
     */
    public String ap_ext;
    /**
     * 扩展参数
     */
    public String ext ;
    /**
     * 时间
     */
    public String time;

    /**
     * The referer and pt_type fields declared here hide the fields of the same name in
     * GameUBaseParams. super(context) fills only the base ones, and these stay null until set.
     * Which one a reader gets depends on the reference type used.
     */
    public GameUReqOfOrder (Context context) {
        super(context);
    }
}
