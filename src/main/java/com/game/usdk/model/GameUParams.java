package com.game.usdk.model;

import java.util.Map;

/**
 * GameUParams desc： assets中config_sdk.properties的配置参数
 */
public class GameUParams {
    private Map<String, String> configs;

    public GameUParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 未配置或非数字时返回0
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
