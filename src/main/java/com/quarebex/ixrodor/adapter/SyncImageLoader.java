/*
 * Fetches pictures on three threads shared by every loader and calls the listener back on the main
 * thread with the request's Integer key. Each picture is read first from a file named after
 * fileName. It is downloaded and written to that file only when the file is missing or cannot be
 * decoded. setLoadLimit and unlock together restrict which keys load; until unlock is called,
 * every request goes through.
 */
package com.quarebex.ixrodor.adapter;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片: loads each image off the main thread, keeps it as a file under
 * /QuarebexSyncListView/ on external storage (ActivityMain clears that folder on exit) and reports
 * on the main thread.
 */
public class SyncImageLoader {

	/**
	 * Static, so all loader instances share these three threads; further requests wait in the
	 * queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());

	private boolean firstLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}

	/** 只加载 start 到 end 之间的行 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void unlock() {
		firstLoad = false;
	}

	public void loadImage(final Integer t, final String imageUrl, final OnImageLoadListener listener,
			final String fileName) {
		// Example: after unlock and setLoadLimit(5, 12), key 3 is skipped with no callback at all,
		// while key 7 loads.
		if (!firstLoad && (t < mStartLoadLimit || t > mStopLoadLimit)) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = load(imageUrl, fileName);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// null stands for an empty URL, a reply other than 200, an undecodable
						// file or any exception.
						if (drawable == null) {
							listener.onError(t);
						} else {
							listener.onImageLoad(t, drawable);
						}
					}
				});
			}
		});
	}

	private Drawable load(String imageUrl, String fileName) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/QuarebexSyncListView/");
		// String.valueOf turns a null name into "null", and characters outside the allowed class
		// become underscores; a name like "Product12" stays as it is.
		File file = new File(dir, String.valueOf(fileName).replaceAll("[^\\w\\u4e00-\\u9fa5.-]", "_"));
		if (file.exists()) {
			Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
			if (drawable != null) {
				return drawable;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The folder is created only after a 200 reply has arrived.
			dir.mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
			if (drawable == null) {
				// An undecodable download is deleted, so the next request fetches it again instead
				// of reusing the bad file.
				file.delete();
			}
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
