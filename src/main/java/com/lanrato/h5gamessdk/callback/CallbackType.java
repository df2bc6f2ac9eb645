/*
 * Integer codes used as keys in CallbackManager, one for each SDK operation that reports back.
 */
package com.lanrato.h5gamessdk.callback;

/**
 * 回调类别
 */
public final class CallbackType {

    public static final int INIT = 1;
    public static final int LOGIN = 2;
    public static final int SWITCH = 3;
    public static final int LOGOUT = 4;
    public static final int PAY = 5;
    public static final int BACK = 6;
}
