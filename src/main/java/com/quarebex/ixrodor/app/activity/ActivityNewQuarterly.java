/*
 * Shows a paged list of quarterly catalogue entries loaded from a web service, and lets the user
 * read each one online, download its PDF, open the downloaded copy, or delete it. getBeans runs
 * once on create and again whenever scrolling stops at the last row. Its background step picks a
 * page from the adapter's row count, parks the parsed beans on the App object, and onPostExecute
 * appends them to the adapter. The static SHOW_TOAST flag carries the reason for a false result
 * from the background step to onPostExecute. Row actions come back from the adapter through the
 * NewQuarterlyListener callbacks, and all three PDF paths build the same file name from the bean
 * ID.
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
import com.quarebex.ixrodor.adapter.NewQuarterlyAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.NewQuarterlyBean;
import com.quarebex.ixrodor.interfaces.NewQuarterlyListener;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.Constants;
import com.quarebex.ixrodor.util.DownloadeManager;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.File;
import java.util.ArrayList;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class ActivityNewQuarterly extends ActivityBase implements
		NewQuarterlyListener {

	private static final int REFRESH_LIST = 0x10001;
	public static final int SHOW_TOAST_FAIL = 0;
	public static final int SHOW_TOAST_ALL = 1;
	/**
	 * Set in doInBackground and read in onPostExecute to tell end of data from failure; being
	 * static, it is shared by every instance of this activity.
	 */
	public static int SHOW_TOAST = SHOW_TOAST_FAIL;

	/**
	 * Counts end-of-data toasts since the last onResume, so repeated scrolls to the end show that
	 * toast only once.
	 */
	private int showNums = 0;

	private NewQuarterlyAdapter adapter;
	private ListView listView;
	private App app;

	private TextView textTitle;
	private LinearLayout layBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newquarterly);
		init();
		getBeans();
	}

	@Override
	protected void onResume() {
		// Reset on every resume so the end-of-data toast can appear once more per visit.
		showNums = 0;
		super.onResume();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the loading dialog is showing, Back only dismisses it and clears the pending
			// tasks instead of leaving the screen.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissLoadingDialog();
				clearAsyncTask();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
			// Returning false without calling super skips the base Back handling in both branches.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		app = (App) getApplication();
		// Zero makes the next getBeans call request page 1 whatever the adapter already holds.
		Constants.ListNewQuarterlyPage = 0;

		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("新品季刊");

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
		adapter = new NewQuarterlyAdapter(this, listView);
		// Routes row buttons and long presses back to OnReadOnlineClick, OnReadOrDownloadClick and
		// OnLongClick below.
		adapter.setNewQuarterlyListener(this);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling settles with the last row visible; on a list
				// shorter than the screen, any idle state qualifies.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					Log.d("", "-----------------加载更多");
					getBeans();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Built as a field initializer, so it handles messages on the activity's thread; messages are
	 * dropped if that thread is interrupted.
	 */
	private Handler pichandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				handleOtherMessage(msg.what);
			}
		}
	};

	/**
	 * Queues a message for the handler's thread; of the keys, only REFRESH_LIST has an effect.
	 */
	public void sendMessage(int msgKey) {
		pichandler.sendEmptyMessage(msgKey);
	}

	protected void handleOtherMessage(int msgKey) {
		switch (msgKey) {
		case REFRESH_LIST:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Each call registers a new task with the base class; results are appended to the adapter, so
	 * pages accumulate rather than replace each other.
	 */
	private void getBeans() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Pages are 1-based with 10 items each; stop once every item is loaded
				int page;
				// Example: with the counter non-zero and 23 rows loaded, page = 23 / 10 + 1 = 3;
				// the integer division assumes every earlier page held exactly 10 rows.
				if (Constants.ListNewQuarterlyPage == 0) {
					page = 1;
				} else {
					// When the row count equals the counter, the all-loaded reason is recorded and
					// no request is sent.
					if (adapter.getCount() == Constants.ListNewQuarterlyPage) {
						SHOW_TOAST = SHOW_TOAST_ALL;
						return false;
					} else {
						page = adapter.getCount() / 10 + 1;
					}
				}
				// Sends the page number and a size of 10 under the parameter names PageIndex and
				// PageSize; a null or empty reply falls through to the failure case.
				String json = WebService.getWebServiceWithPage(
						"http://catalog.vendor.example/Service.asmx", "Quarebex_NewQuarterlyInfo",
						page, 10, "PageIndex", "PageSize");
				if (json != null && json.length() > 0) {
					// The JSON is everything after the first result marker; a reply without the
					// marker counts as a failure.
					String[] jsons = json.split("Quarebex_NewQuarterlyInfoResult=");
					if (jsons != null && jsons.length > 1) {
						Log.d("", "----------------json:" + jsons[1]);
						ArrayList<NewQuarterlyBean> list = JsonUtil
								.getNewQuarterlyList(jsons[1]);
						// The parsed page is handed over through the App object and read back on
						// the UI thread in onPostExecute.
						app.setListNewQuarterlyBean(list);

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
				// False means either failure or end of data, told apart by SHOW_TOAST.
				if (!result) {
					switch (SHOW_TOAST) {
					case SHOW_TOAST_FAIL:
						showCustomToast("数据加载失败...");
						break;
					case SHOW_TOAST_ALL:
						if (showNums == 0) {
							showCustomToast("无更多数据");
							showNums++;
						}
						break;
					}
				} else {
					// A null stored list shows nothing, and an empty one shows a no-data toast;
					// otherwise its rows are appended.
					if (app.getListNewQuarterlyBean() != null) {
						if (app.getListNewQuarterlyBean().size() == 0) {
							showCustomToast("示例共赢无数据！");
						} else {
							adapter.addBean(app.getListNewQuarterlyBean());
							adapter.notifyDataSetChanged();
						}
					}
				}

			}

		});

	}

	@Override
	public void OnReadOnlineClick(NewQuarterlyBean bean) {
		Log.d("", "--------在线阅读：" + bean.getNewProductName());
		// A null or empty URL gets a toast instead of a view intent.
		if (bean.getUrl() == null || bean.getUrl().length() == 0) {
			showCustomToast("内容不存在！");
		} else {
			try {
				// Hands the URL to whichever app handles ACTION_VIEW; if none does, startActivity
				// throws and the catch asks the user to install a browser.
				Uri uri = Uri.parse(bean.getUrl());
				Intent watchIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(watchIntent);
				overridePendingTransition(R.anim.dync_in_from_right,
						R.anim.dync_out_to_left);
			} catch (Exception e) {
				showCustomToast("请先安装浏览器！");
				e.printStackTrace();
			}
		}

	}

	@Override
	public void OnReadOrDownloadClick(NewQuarterlyBean bean) {
		Log.d("", "--------下载：" + bean.getNewProductName());
		// The path is the external storage root plus the file name given to DownloadeManager and
		// checked by the delete dialog, so all three must change together.
		if (bean.isDownPDF()) {
			String fileSavePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
			String saveFileName = fileSavePath + "新品季刊" + bean.getID() + ".pdf";
			Uri path = Uri.fromFile(new File(saveFileName));
			showPDF(path);
			overridePendingTransition(R.anim.dync_in_from_right,
					R.anim.dync_out_to_left);
		} else {
			downLoadPDF(bean);
		}
	}

	@Override
	public void OnLongClick(final NewQuarterlyBean bean) {
		showNoticeDialog("是否删除下载内容？", bean);
	}

	private void showPDF(Uri path) {
		Intent intent = new Intent(Intent.ACTION_VIEW, path);
		// setClass sends the view intent to the bundled PDF viewer instead of letting the system
		// choose an app.
		intent.setClass(this, PdfViewerActivity.class);
		startActivity(intent);
	}

	private void downLoadPDF(final NewQuarterlyBean bean) {
		// The callbacks show and dismiss the loading dialog around the transfer, and the info
		// string from finished is shown as the toast text.
		DownloadeManager manager = new DownloadeManager(this, "新品季刊"
				+ bean.getID() + ".pdf", bean.getDownLoadUri(),
				new DownloadeManager.Callback() {

					@Override
					public void start(String info) {
						showLoadingDialog("正在下载文件,请稍后...");
					}

					@Override
					public void finished(String info) {
						dismissLoadingDialog();
						showCustomToast(info);
						// Refreshes the rows once the download ends.
						adapter.notifyDataSetChanged();
					}
				});
		manager.downloadFile();
	}

	private Dialog noticeDialog;

	/**
	 * Delete removes the file only if it exists and then redraws the rows; Cancel does nothing
	 * beyond closing the dialog.
	 */
	private void showNoticeDialog(String info, final NewQuarterlyBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(info);

		builder.setPositiveButton("删除",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String fileSavePath = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + File.separator;
						String saveFileName = fileSavePath + "新品季刊"
								+ bean.getID() + ".pdf";
						if (new File(saveFileName).exists()) {
							File file = new File(saveFileName);
							file.delete();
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
