package com.lanrato.h5gamessdk.view.imageloader.disklrucahe;

import android.graphics.Bitmap;

/**
 * @ClassName: BaseCache
 * @Description: Bitmap缓存接口，不同的缓存策略通过实现该接口来提供缓存
 */
public interface BaseCache {

	/**
	 * @Title: put
	 * @Description: 保存bitmap
	 * @param key
	 * @param value
	 * @return void 返回类型
	 */
	public void put(String key, Bitmap value);

	/**
	 * @Title: get
	 * @Description: 获取bitmap
	 * @param key
	 * @return Bitmap 返回类型
	 */
	public Bitmap get(String key);

}
