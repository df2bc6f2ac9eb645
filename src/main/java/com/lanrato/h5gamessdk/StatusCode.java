/*
 * Integer codes passed to SQSDKCallback, with SUCCESS at 10000 and failures negative from -10001
 * to -10006; RETSUCC and the two activity codes sit outside that range.
 */
package com.lanrato.h5gamessdk;

public final class StatusCode {
	
	public static final int RETSUCC = 1;
	
	/**
	 * 网络错误
	 */
	public static final int NETWORK_ERROR = -10001;
	/**
	 * 初始化失败
	 */
	public static final int INIT_FAIL = -10002;
	/**
	 * 未登录
	 */
	public static final int NOT_LOGIN = -10003;
	/**
	 * 支付失败
	 */
	public static final int PAY_FAIL = -10006;
	/**
	 * 登录失败
	 */
	public static final int LOGIN_FAIL = -10004;
	/**
	 * 注销失败
	 */
	public static final int LOGOUT_FAIL = -10005;
	/**
	 * 成功
	 */
	public static final int SUCCESS = 10000;

	public static final int ACTIVITY_REQUEST_CODE = 23432;
	public static final int ACTIVITY_RESULT_CODE = 11234;
	
}
