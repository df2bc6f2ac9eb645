/*
 * Result codes for the SDK callback interfaces: 0 success, -1 failure, -2 user cancel.
 */
package com.game.usdk.listener;

public interface GameUBaseListener {

    //回调成功CODE
    public static final int CODE_SUCCESS = 0;

    //回调失败CODE
    public static final int CODE_FAIL = -1;

    //回调用户取消CODE
    public static final int CODE_CANCEL = -2;



}
