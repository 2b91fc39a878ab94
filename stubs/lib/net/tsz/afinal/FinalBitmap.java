// Stand-in for afinal's FinalBitmap, written for this project: the work is handed to Universal
// Image Loader, one loader per FinalBitmap with its own settings.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FinalBitmap {

	// 同一个缓存目录只开一个磁盘缓存，免得几个实例同时写同一个 journal
	private static final Map<String, DiskCache> diskCaches = new HashMap<String, DiskCache>();

	private Context context;
	private int threadSize = 3;
	private String diskCachePath;
	private int diskCacheSize = 1024 * 1024 * 10;
	private int loadingImage;
	private ImageLoader imageLoader;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	/**
	 * This stub returns a new instance, with its own loader, on every call, whereas afinal's
	 * create hands back one shared instance.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void configBitmapLoadThreadSize(int size) {
		threadSize = size;
	}

	public void configDiskCachePath(String path) {
		diskCachePath = path;
	}

	public void configDiskCacheSize(int size) {
		diskCacheSize = size;
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(ImageView imageView, String url) {
		if (imageLoader == null) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(threadSize);
			synchronized (diskCaches) {
				DiskCache diskCache = diskCaches.get(diskCachePath);
				try {
					if (diskCache == null) {
						diskCache = new LruDiskCache(new File(diskCachePath), new HashCodeFileNameGenerator(), diskCacheSize);
						diskCaches.put(diskCachePath, diskCache);
					}
					builder.diskCache(diskCache);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			imageLoader = new ImageLoader() {
			};
			imageLoader.init(builder.build());
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage).showImageForEmptyUri(loadingImage)
				.showImageOnFail(loadingImage).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoader.displayImage(url, imageView, options);
	}
}
