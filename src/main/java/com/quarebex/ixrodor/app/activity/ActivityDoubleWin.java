/*
 * Shows a paged list of documents fetched from a web service and lets the user open each one
 * online in a browser, download its PDF, read a downloaded copy in an in-app PDF viewer, or delete
 * it. init resets the shared page counter and attaches a scroll listener. Each time the list comes
 * to rest on its last row, getBeans fetches the next page of ten on a background task and hands it
 * to the adapter. The adapter reports row actions back through the DoubleWinListener callbacks.
 * The PDF path is built from the same prefix and bean ID in three places, so download, read and
 * delete agree only while those stay identical.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.DoubleWinAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.DoubleWinBean;
import com.quarebex.ixrodor.interfaces.DoubleWinListener;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.Constants;
import com.quarebex.ixrodor.util.DownloadeManager;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.File;
import java.util.ArrayList;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class ActivityDoubleWin extends ActivityBase implements
		DoubleWinListener {

	private static final int REFRESH_LIST = 0x00010001;

	public static final int SHOW_TOAST_FAIL = 0;
	public static final int SHOW_TOAST_ALL = 1;

	/**
	 * Static, so every instance shares it; doInBackground sets it just before returning false, and
	 * onPostExecute reads it to pick the toast.
	 */
	public static int SHOW_TOAST = SHOW_TOAST_FAIL;
	/**
	 * Counts "no more data" toasts since the last onResume, which limits that toast to one per
	 * resume.
	 */
	private int showNums = 0;

	private App app;

	private TextView textTitle;
	private LinearLayout layBack;

	private ListView listView;
	private DoubleWinAdapter adapter;
	private Dialog noticeDialog;

	/**
	 * Created on the UI thread, so handleOtherMessage runs there; other code can request a list
	 * redraw with sendMessage(REFRESH_LIST).
	 */
	private Handler pichandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				handleOtherMessage(msg.what);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doublewin);
		init();
		getBeans();
	}

	@Override
	protected void onResume() {
		showNums = 0;
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pressing back while loading cancels pending work through clearAsyncTask instead of
			// leaving the screen; both branches return false, so the superclass never sees the
			// back key.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissLoadingDialog();
				clearAsyncTask();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		app = (App) getApplication();

		// The page counter starts at zero so that the first getBeans requests page 1.
		Constants.ListDoubleWinPage = 0;
		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("齐心共赢");
		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		listView = (ListView) findViewById(R.id.viewList);
		adapter = new DoubleWinAdapter(this, listView);
		adapter.setDoubleWinListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible, so each rest at the
				// bottom triggers one more fetch.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					Log.d("", "-----------------加载更多");
					getBeans();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public void sendMessage(int flag) {
		pichandler.sendEmptyMessage(flag);

	}

	protected void handleOtherMessage(int flag) {
		switch (flag) {
		case REFRESH_LIST:
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	private void getBeans() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				int page = 1;
				if (Constants.ListDoubleWinPage == 0) {
					page = 1;
				} else {
					// When the adapter already holds as many rows as ListDoubleWinPage, nothing is
					// fetched and the "all loaded" toast path is taken.
					if (adapter.getCount() == Constants.ListDoubleWinPage) {
						SHOW_TOAST = SHOW_TOAST_ALL;
						return false;
					} else {
						// Pages hold ten rows: with 20 rows loaded, 20 / 10 + 1 requests page 3,
						// and a partial 25 rows also gives page 3 through integer division.
						page = adapter.getCount() / 10 + 1;
					}
				}

				String json = WebService.getWebServiceWithPage(
						"http://catalog.shop.example/Service.asmx",
						"Quarebex_DoubleWinSituationInfo", page, 10,
						"PageIndex", "PageSize");

				if (json != null && json.length() > 0) {
					// the JSON payload follows the result marker
					String[] result = json.split("Quarebex_DoubleWinSituationInfoResult=");
					// A missing marker leaves a one-element array, which ends in the failure
					// toast.
					if (result != null && result.length > 1) {
						Log.d("", "----------------json:" + result[1]);
						ArrayList<DoubleWinBean> list = JsonUtil
								.getDoubleWinList(result[1]);
						// The App field holds only the latest page; onPostExecute passes that page
						// to the adapter.
						app.setListDoubleWinBean(list);

						return true;
					}
				}
				SHOW_TOAST = SHOW_TOAST_FAIL;
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				dismissLoadingDialog();
				if (!result) {
					switch (SHOW_TOAST) {
					case SHOW_TOAST_FAIL:
						showCustomToast("数据加载失败...");
						break;

					case SHOW_TOAST_ALL:
						// Because showNums is checked here, repeated stops at the bottom do not
						// show the "no more data" toast again until the next resume.
						if (showNums == 0) {
							showCustomToast("无更多数据");
							showNums++;
						}
						break;

					default:
						break;
					}
				} else {
					// A null list shows nothing, an empty page shows a no-data toast, and
					// otherwise the page goes to adapter.addBean and the list redraws.
					if (app.getListDoubleWinBean() != null) {
						if (app.getListDoubleWinBean().size() == 0) {
							showCustomToast("齐心共赢无数据！");
						} else {
							adapter.addBean(app.getListDoubleWinBean());
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	@Override
	public void OnReadOnlineClick(DoubleWinBean bean) {
		Log.d("", "--------在线阅读：" + bean.getWinName());
		// A null or empty web URI is rejected before it is parsed.
		if (bean.getWebUrI() == null || bean.getWebUrI().length() == 0) {
			showCustomToast("内容不存在！");
			return;
		}
		try {
			Uri uri = Uri.parse(bean.getWebUrI());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			overridePendingTransition(R.anim.dync_in_from_right,
					R.anim.dync_out_to_left);
		} catch (Exception e) {
			// Any exception from building or starting the view intent, such as no app handling the
			// URI, is reported to the user as a missing browser.
			showCustomToast("请先安装浏览器！");
			e.printStackTrace();
		}
	}

	@Override
	public void OnReadOrDownloadClick(DoubleWinBean bean) {
		// isDownPDF chooses between opening the local copy and downloading; the local name is the
		// external-storage root plus the prefix, the ID and ".pdf", so ID 7 gives
		// <root>/<prefix>7.pdf.
		if (bean.isDownPDF()) {
			String savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
			String saveFileName = savePath + "齐心共赢" + bean.getID() + ".pdf";
			showPDF(Uri.fromFile(new File(saveFileName)));
			overridePendingTransition(R.anim.dync_in_from_right,
					R.anim.dync_out_to_left);
		} else {
			downLoadPDF(bean);
		}
	}

	private void showPDF(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// setClass sends the ACTION_VIEW intent explicitly to PdfViewerActivity, with the file URI
		// as its data.
		intent.setClass(this, PdfViewerActivity.class);
		startActivity(intent);
	}

	private void downLoadPDF(final DoubleWinBean bean) {
		// This file name has to match the one built in OnReadOrDownloadClick and in the delete
		// dialog.
		DownloadeManager downloadeManager = new DownloadeManager(this, "齐心共赢"
				+ bean.getID() + ".pdf", bean.getDownLoadUri(),
				new DownloadeManager.Callback() {

					@Override
					public void start(String msg) {
						showLoadingDialog("正在下载文件,请稍后...");
					}

					@Override
					public void finished(String msg) {
						// Redraws the rows once the download ends, after closing the dialog that
						// start opened.
						dismissLoadingDialog();
						showCustomToast(msg);
						adapter.notifyDataSetChanged();
					}
				});
		downloadeManager.downloadFile();
	}

	@Override
	public void OnLongClick(final DoubleWinBean bean) {
		showNoticeDialog("是否删除下载内容？", bean);
	}

	private void showNoticeDialog(String alertInfo, final DoubleWinBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDoubleWin.this);
		builder.setMessage(alertInfo);
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator;
				String saveFileName = savePath + "齐心共赢" + bean.getID() + ".pdf";
				// Deletes only if the file exists and then redraws the rows; if the file is
				// missing, nothing happens.
				if (new File(saveFileName).exists()) {
					File f = new File(saveFileName);
					f.delete();
					adapter.notifyDataSetChanged();
				}
			}

		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}
}
