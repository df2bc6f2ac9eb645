/*
 * Holds a width and height as public int fields.
 */
package com.lanrato.h5gamessdk.view.imageloader;

public class ImageSize {
	public int width;
	public int height;
}
