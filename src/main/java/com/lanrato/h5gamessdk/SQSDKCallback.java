package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * type carries a StatusCode value, and status is a readable failure message.
 */
public interface SQSDKCallback {
	/**
	 * 返回成功
	 * @param type
	 */
	public void onSuccess(int type, Bundle bundle);
	/**
	 * 失败返回相关信息
	 * @param type
	 */
	public void onFailure(int type, String status);
}
