/*
 * Keeps one shared, lazily made instance whose width and height stay zero until something writes
 * them.
 */
package com.camera.selfie.candy.photoeditor.utils;

/**
 * The display size in pixels, stored by SplashScreen and read by the screens that size their views
 * from it.
 */
public class ScreenSize {

	private static ScreenSize instance;

	public int width, height;

	public static ScreenSize getInstance() {
		if (instance == null) {
			instance = new ScreenSize();
		}
		return instance;
	}
}
