/*
 * Sets up process-wide static state when the application starts, before any activity is created:
 * the application context, the "userInfo" preferences sp, the global image loader, the screen
 * width in Constans.P_WIGHT, and push messaging. These statics stay null until onCreate runs. The
 * two display option sets differ only in caching.
 */
package com.android.supplychain;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.android.supplychain.common.AnimateFirstDisplayListener;
import com.android.supplychain.common.Constans;
import com.android.supplychain.common.SystemHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class MyApp extends Application {
	private static final String TAG = "JPush";
	public static Context context;
	public static SharedPreferences sp;
	public static MyApp instance;

	// 动画
	public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * The same singleton that initImageLoader configures; it must be initialised before it
	 * displays anything.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Default options: icon_loading stands in while loading, for empty URIs and on failure, and
	 * RGB_565 takes 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_loading)
			.showImageForEmptyUri(R.drawable.icon_loading)
			.showImageOnFail(R.drawable.icon_loading).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisc(true).build();

	/**
	 * Same as options except that nothing is cached in memory or on disc, so each display
	 * downloads the image again.
	 */
	public static DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_loading)
			.showImageForEmptyUri(R.drawable.icon_loading)
			.showImageOnFail(R.drawable.icon_loading).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
			.cacheOnDisc(false).build();

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and context are assigned first because the screen-width lookup below reads
		// context.
		instance = this;
		context = getApplicationContext();
		// This file holds the userid, usertype and isFirst values read by the activities.
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		initImageLoader(getApplicationContext());
		// Feeds the badge margins that MainActivity computes from P_WIGHT.
		Constans.P_WIGHT = SystemHelper.getScreenInfo(context).widthPixels;

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	/**
	 * Uses up to 3 download threads at priority NORM_PRIORITY - 2 = 3, serving the newest requests
	 * first. The memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes, evicts the least frequently
	 * used images, and caps decoded images at 480 x 800. The disc cache has limits of 50 MiB and
	 * 100 files, named by the MD5 of the URI.
	 */
	@SuppressLint("SdCardPath")
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(options)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100) // 缓存的文件数量
				// connectTimeout 5 s, readTimeout 30 s
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}

}
