package com.baidu.gamesdk;

/** OnGameExitListener 替身：代替百度游戏SDK的退出游戏回调 */
public interface OnGameExitListener {
    void onGameExit();
}
