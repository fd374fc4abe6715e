/*
 * Supplies Universal Image Loader's global configuration and shared display options, and returns
 * the singleton loader, initialising it with that configuration the first time it is asked for.
 */
package com.alvatix.rebate.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader 的配置与显示选项。
 */
public class MyImageLoader {

	/** 全局配置：ImageLoader.getInstance().init(getConfig(context)) */
	public static ImageLoaderConfiguration getConfig(Context context) {
		// Three loading threads, one cached size per image in memory, and getOption() as the
		// default for displays that pass no options.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(getOption())
				.build();
	}

	/** 第一次用时以 getConfig 初始化的 ImageLoader */
	public static ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The isInited() check keeps later calls from initialising the loader a second time.
		if (!imageLoader.isInited()) {
			imageLoader.init(getConfig(context));
		}
		return imageLoader;
	}

	/** 显示选项：内存与磁盘缓存 */
	public static DisplayImageOptions getOption() {
		// RGB_565 stores two bytes per pixel and has no alpha.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
