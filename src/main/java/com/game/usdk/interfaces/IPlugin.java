package com.game.usdk.interfaces;

/**
 * 插件顶级接口
 */
public interface IPlugin {

    //判断当前插件是否支持指定方法
    boolean isSupportMethod(String methodName);

}
