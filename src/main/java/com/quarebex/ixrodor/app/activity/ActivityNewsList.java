/*
 * Shows a paged news list loaded from a web service and opens ActivityNews for a tapped item.
 * getBeans runs once on create and again whenever scrolling stops at the last row. Its background
 * step chooses a page from the adapter's row count and Constants.ListNewsPage, parks the parsed
 * list on the App object, and onPostExecute appends it to the adapter. The static SHOW_TOAST flag
 * records why the background step returned false, so onPostExecute can pick between a failure
 * toast and a one-time end-of-data toast.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.NewsAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.NewSBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.Constants;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

public class ActivityNewsList extends ActivityBase implements AdapterView.OnItemClickListener{

	private static final int REFRESH_LIST = 0x10001;
	private static final int SHOW_TOAST_FAIL = 0;
	private static final int SHOW_TOAST_ALL = 1;
	/**
	 * Written in doInBackground and read in onPostExecute; being static, it is shared by every
	 * instance of this activity.
	 */
	public static int SHOW_TOAST = SHOW_TOAST_FAIL;
	
	/**
	 * Limits the end-of-data toast to one showing per resume; onResume resets it.
	 */
	private int showNums = 0;

	private NewsAdapter adapter;
	private ListView listView;
	private App app;

	private TextView textTitle;
	private LinearLayout layBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newslist);
		init();
		getBeans();
	}

	@Override
	protected void onResume() {
		showNums = 0;
		super.onResume();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes with the slide animation, and the event is still passed on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		app = (App) getApplication();
		// Zero makes the next getBeans call request page 1.
		Constants.ListNewsPage = 0;

		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("示例新闻");
		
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
		adapter = new NewsAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Triggers the next page load when scrolling stops with the last row visible,
				// which is also how the end-of-data check below gets reached.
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
	 * Built as a field initializer, so messages run on the activity's thread; they are ignored if
	 * that thread is interrupted.
	 */
	private Handler pichandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				handleOtherMessage(msg.what);
			}
		}
	};

	public void sendMessage(int msgKey) {
		pichandler.sendEmptyMessage(msgKey);
	}

	/**
	 * Only REFRESH_LIST is handled; any other key is ignored.
	 */
	protected void handleOtherMessage(int msgKey) {
		switch (msgKey) {
		case REFRESH_LIST:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("", "------------点击：" + position);
		// The bean at the tapped position is passed whole as a Serializable extra under the key
		// NewSBean, which ActivityNews must read under that same key.
		NewSBean newSBean = (NewSBean) adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(this, ActivityNews.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NewSBean", newSBean);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.dync_in_from_right,
				R.anim.dync_out_to_left);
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
				// Pages are 1-based with 10 items each; stop once every item is loaded
				int page;
				// Example: with the counter non-zero and 17 rows loaded, page = 17 / 10 + 1 = 2;
				// this assumes every earlier page was full at 10 rows.
				if (Constants.ListNewsPage == 0) {
					page = 1;
				} else {
					// A row count equal to the counter means everything is loaded, so no request
					// is sent.
					if (adapter.getCount() == Constants.ListNewsPage) {
						SHOW_TOAST = SHOW_TOAST_ALL;
						return false;
					} else {
						page = adapter.getCount() / 10 + 1;
					}
				}
				String json = WebService.getWebServiceWithPage(
						"http://catalog.vendor.example/Service.asmx", "Quarebex_NewsList", page, 10,
						"PageIndex", "PageSzie");
				if (json != null && json.length() > 0) {
					// The JSON is everything after the first result marker; a reply without it
					// counts as a failure.
					String[] jsons = json.split("Quarebex_NewsListResult=");
					if (jsons != null && jsons.length > 1) {
						Log.d("", "----------------json:" + jsons[1]);
						ArrayList<NewSBean> list = JsonUtil.getNewSList(jsons[1]);
						// Handed to the UI thread through the App object and read back in
						// onPostExecute.
						app.setListNewSBean(list);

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
						if (showNums == 0) {
							showCustomToast("无更多数据");
							showNums++;
						}
						break;
					}
				} else {
					// A null stored list shows nothing, and an empty one shows a no-news toast;
					// otherwise its rows are appended.
					if (app.getListNewSBean() != null) {
						if (app.getListNewSBean().size() == 0) {
							showCustomToast("示例新闻无消息！");
						} else {
							adapter.addBean(app.getListNewSBean());
							adapter.notifyDataSetChanged();
						}
					}
				}

			}

		});

	}
}
