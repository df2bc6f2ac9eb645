package com.baidu.gamesdk;

/** IResponse 替身：代替百度游戏SDK的结果回调 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
