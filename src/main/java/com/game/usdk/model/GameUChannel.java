/*
 * Holds the channel and promotion fields of the current install as public strings that default to
 * empty, and merges them into request parameter maps. wrapperChannelData always reads the instance
 * kept by DataReportManager, not any instance the caller has.
 */
package com.game.usdk.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.interfaces.IData;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

public class GameUChannel implements IData {

    public String third_platform = "";
    public String pt_code = "";
    public String browser = "";
    /**
     * 设备平台 ex: ios  android  windows
     */
    public String plat_form = "";
    /**
     * 推广来源参数类型 ex: ios  qq
     */
    public String referer_type = "";
    /**
     * 推广来源ID
     */
    public String referer = "";
    /**
     * 推广来源参数
     */
    public String referer_param = "";
    /**
     * 广告活动参数
     */
    public String ad_param = "";
    /**
     * 广告活动参数类型
     */
    public String ad_type = "";

    public String bid = "";
    public String lid = "";
    //微端类型: 自有微端
    public static final String PT_TYPE_SQW = "1";
    //微端类型: 其它
    public static final String PT_TYPE_DEFAULT = "2";
    //微端终端平台类型 1:自有微端 2:其它
    public String pt_type = "";
    //微端游戏ID
    public String c_game_id = "";

    /**
     * Serialises the channel to JSON with fastjson and parses it back as a String map, so the keys
     * are the JSON field names. putAll then overwrites any request entry that has the same key. A
     * null resMap is returned as null and nothing is merged, though the JSON is still built and
     * logged.
     */
    public static HashMap wrapperChannelData(HashMap resMap) {
        // 将当前渠道信息的各字段合并到请求参数中
        String referer_json = JSON.toJSONString(DataReportManager.getInstance().getGameChannel());
        LoggerU.i("wrap channel info, referer_json :" + referer_json);
        final HashMap<String, String> referer_map = JSONObject.parseObject(referer_json,
                new TypeReference<HashMap<String, String>>() {
                });
        if (resMap != null) {
            resMap.putAll(referer_map);
        }
        return resMap;
    }
}
