/*
 * Loads images by URL into Drawables and caches them in two places: in memory as soft references
 * per loader, and on disk in the app's cache directory. loadDrawable returns a cached image when
 * it still has one. Otherwise it queues loadImageFromUrl on the executor and returns null, and the
 * image later reaches ImageCallback on the caller's thread through a Handler. loadImageFromUrl
 * reads a saved file, or downloads the file first, and can also be called directly.
 */
package com.ixbenix.newsreader.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.ixbenix.newsreader.model.URLResourceBSDownload;
import com.ixbenix.newsreader.model.URLResourceBSGetStream;
import com.oohla.android.utils.StringUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {
	// save memory
	private static BitmapFactory.Options options = new BitmapFactory.Options();

	// create an in memory cache to hold the images
	// written by the pool thread and read by the caller's thread
	private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	
	/**
	 * The queue is unbounded, so the executor stays at its one core thread and runs downloads one
	 * at a time, in the order they were submitted.
	 */
	private BlockingQueue queue = new LinkedBlockingQueue();
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 35, 180, TimeUnit.SECONDS, queue);
	
	public AsyncImageLoader() {
		options.inSampleSize = 2;
	}
	

	public Drawable loadDrawable(final Context ctx, final String imageUrl, 
			final ImageCallback imageCallback) {

		Drawable drawable = null;
		
		if (imageCache.containsKey(imageUrl)) {
			// first try to retrieve the image from the cache 
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// The reference may have been cleared by the garbage collector, or may hold null from
			// a failed load; either case falls through and the image is loaded again.
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		

		// The Handler is created on the calling thread, so that thread needs a Looper. The
		// callback runs there and may receive null.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		executor.execute(new Runnable() {
			public void run() {
				// download the image and send it back using the message
				Drawable drawable = loadImageFromUrl(ctx, imageUrl);
				// A null result is cached too, and the lookup above treats it as a miss.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
		// Null means the image is still loading and will arrive through the callback.
		return null;
	}

	public static Drawable loadImageFromUrl(Context ctx, String url) {
		Drawable drawable = null;
		
		
		if(StringUtil.isNullOrEmpty(url)){
			return null;
		}
		
		//初始以 url的hashcode为文件名
		String fileName = String.valueOf(url.hashCode());
		// The file name is the URL's hash code in decimal, which can start with a minus sign.
		File imgPath = new File(ctx.getCacheDir(), fileName);

		
		if (!imgPath.exists()) {
			try {
				URLResourceBSDownload dd = new URLResourceBSDownload();
				dd.setHttpMethod(URLResourceBSGetStream.HTTP_METHOD_GET);
				dd.setUrl(url);
				dd.setStoragePath(imgPath.getPath());
				// This runs on the calling thread, which is the pool thread when reached from
				// loadDrawable.
				dd.syncExecute();
				drawable = Drawable.createFromPath(imgPath.toString());
			} catch (Exception e) {
				// Any failure is printed and null is returned.
				e.printStackTrace();
			}

		} else {
			drawable = Drawable.createFromPath(imgPath.getPath());
		}

		return drawable;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
