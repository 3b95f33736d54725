/*
 * Downloads one file from a URL into the external storage root on a background thread and reports
 * start and outcome through Callback. downloadFile starts the thread; its runnable streams the
 * response to disk in 1 KB chunks and posts status codes to mHandler, which turns completion or
 * failure into Callback.finished. The thread and the handler share the progress counters, and the
 * target path is fixed in the constructor.
 */
package com.quarebex.ixrodor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadeManager {

	/**
	 * Status codes the download thread posts to mHandler; only DOWN_OVER and DOWN_FAIL reach the
	 * callback.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private String apkUrl;
	private String apkNames;
	private Dialog noticeDialog; // 更新提示
	private Dialog downloadDialog; // 下载对话框
	/* 下载包安装路径 */
	private String savePath = "";
	private String saveFileName = "";
	private ProgressBar mProgress; // 进度显示
	private int progress; // 进度条百分比
	/**
	 * When true, the loop deletes the partial file and stops after writing the current chunk.
	 */
	private boolean interceptFlag = false;
	public boolean isdown = false;

	private int apkCurrentDownload;
	/**
	 * Content-Length of the response, or -1 when the server sends none.
	 */
	private int apkLength;

	private Thread downLoadThread;

	private Context mContext;

	private TextView updatePercentTextView;

	private TextView updateCurrentTextView;

	private TextView updateTotalTextView;

	public DownloadeManager(Context context, String names,
			String url, Callback mCallback) {
		mContext = context;
		apkNames = names;
		apkUrl = url;
		// The trailing separator lets the file name be appended directly to form saveFileName.
		savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
		saveFileName = savePath + names;
		callback = mCallback;
	}

	public void downloadFile() {

		downloadApk();
	}

	/**
	 * Optional; each use is null-checked, so a null callback only silences notifications.
	 */
	private Callback callback = null;

	/**
	 * 下载apk
	 */

	private void downloadApk() {
		if (callback != null) {
			callback.start("开始下载文件...");
		}
		// A new thread per call keeps the blocking connection and file writes off the caller's
		// thread.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Runs on the thread whose Looper it was created with, relaying status codes from the download
	 * thread to callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				break;
			case DOWN_OVER:
				if (callback != null) {
					callback.finished("下载文件完成！");
				}
				break;
			case DOWN_FAIL:
				if (callback != null) {
					callback.finished("下载失败！");
				}
				break;
			default:
				break;
			}
		};
	};

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);

				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				apkLength = conn.getContentLength();

				InputStream is = conn.getInputStream();

				apkCurrentDownload = 0;

				byte[] buf = new byte[1024];

				do {
					int numread = is.read(buf);
					if (numread == -1) {
						// without a length from the server, the end of the stream ends the file
						if (apkLength < 0) {
							mHandler.sendEmptyMessage(DOWN_OVER);
						}
						break;
					}
					apkCurrentDownload += numread;
					// Percent of apkLength received so far: 512 of 2048 bytes gives 25.
					progress = (int) (((float) apkCurrentDownload / apkLength) * 100);

					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					fos.write(buf, 0, numread);
					// Reaching exactly the reported length is the normal finish and posts
					// DOWN_OVER.
					if (apkCurrentDownload == apkLength) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					} else if (interceptFlag) {
						// 中断下载时删除文件
						apkFile.delete();
						break;
					}

				} while (true);
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Any I/O error removes the partial file and reports DOWN_FAIL.
				new File(saveFileName).delete();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	@SuppressWarnings("unused")
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
			try {
				if (downloadDialog != null && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * start comes from downloadApk before the thread runs; finished comes through mHandler with
	 * either the success or the failure message.
	 */
	public interface Callback {
		public void start(String msg);

		public void finished(String msg);

	}
}
