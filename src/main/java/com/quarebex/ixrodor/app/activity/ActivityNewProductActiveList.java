/*
 * Lists new-product activities in pages of ten and fetches another page when scrolling stops with
 * the last row visible. Each fetch runs in an AsyncTask. Its background step works out the page
 * from the adapter's row count, calls the web service, parses the JSON after the result marker and
 * stores the page on App. onPostExecute then appends it to the adapter.
 * Constants.ListNewProductActive and the static SHOW_TOAST, both written in the task, decide when
 * fetching stops and which toast appears. Tapping a row opens its detail screen with the bean as
 * an extra.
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
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.NewProductActiveAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.NewProductActiveBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.Constants;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

public class ActivityNewProductActiveList extends ActivityBase implements
		OnItemClickListener {

	/**
	 * Static, and written on the background thread. onPostExecute reads it to choose between the
	 * failure toast and the one-time "no more data" toast.
	 */
	public static int SHOW_TOAST = 0;// 0表示仅可显示加载失败，1表示全都可显示

	public static final int SHOW_TOAST_FAIL = 0;
	public static final int SHOW_TOAST_ALL = 1;

	private TextView textTitle;
	private LinearLayout layBack;
	
	/**
	 * A message code for pichandler. Any other what value is ignored.
	 */
	private static final int REFRESH_LIST = 0x00010001;

	private App app;
	
	private ListView listView;
	private NewProductActiveAdapter adapter;
	
	/**
	 * Counts the "no more data" toasts so the message shows at most once between resumes.
	 */
	private int showNums = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newproductactivelist);

		init();

		getBeans();
	}
	
	@Override
	protected void onResume() {			
		showNums  = 0;		
		super.onResume();
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		app = (App) getApplication();
		
		// Reset to zero so the first fetch asks for page 1, whatever an earlier visit left.
		Constants.ListNewProductActive = 0;

		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("新品活动");

		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});

		listView = (ListView) findViewById(R.id.viewList);
		adapter = new NewProductActiveAdapter(this,listView);
		
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row visible: with 10 rows loaded, the
				// last visible position 9 equals count − 1, so another page is requested.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// 加载更多功能的代码
					Log.d("", "-----------------加载更多");

					// 加载更多
					getBeans();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private Handler pichandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				handleOtherMessage(msg.what);
			}
		}
	};

	/**
	 * Posts the code to pichandler, which was created with the activity on the main thread.
	 * REFRESH_LIST then updates the adapter on that thread.
	 */
	public void sendMessage(int what) {
		pichandler.sendEmptyMessage(what);
	}

	protected void handleOtherMessage(int what) {
		switch (what) {
		case REFRESH_LIST:
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("", "------------点击：" + position);

		// The adapter holds every page loaded so far.
		if (adapter.getItem(position) != null) {

			NewProductActiveBean newProductActiveBean = (NewProductActiveBean) adapter
					.getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, ActivityNewProductActive.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NewProductActiveBean", newProductActiveBean);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.dync_in_from_right,
					R.anim.dync_out_to_left);
		}

	}

	private void getBeans() {

		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				String uri = "http://catalog.vendor.example/Service.asmx";
				String methodName = "Quarebex_NewProductActive";
				String pageIndex = "PageIndex";
				String pageSize = "PageSzie";

				int page;
				// A zero total means page 1. Otherwise the total is compared with the rows held:
				// if they are equal, nothing is fetched and the "no more data" toast is chosen. If
				// not, the page follows from the rows held: 20 rows give 20/10 + 1 = 3.
				if (Constants.ListNewProductActive == 0) {
					page = 1;
				} else {

					if (adapter.getCount() == Constants.ListNewProductActive) {
						SHOW_TOAST = SHOW_TOAST_ALL;
						return false;
					}

					page = adapter.getCount() / 10 + 1;
				}
				int size = 10;

				String result = WebService.getWebServiceWithPage(uri,
						methodName, page, size, pageIndex, pageSize);

				if (result != null && result.length() > 0) {
					String[] split = result
							.split("Quarebex_NewProductActiveResult=");
					if (split != null && split.length > 1) {
						Log.d("", "----------------json:" + split[1]);
						// 解析
						ArrayList<NewProductActiveBean> data = JsonUtil
								.getNewProductActiveList(split[1]);

						// The page is stored on App rather than returned, and onPostExecute
						// appends it from there.
						app.setListNewProductActiveBean(data);

						return true;
					}
				}
				// Reached when the reply is null, empty or has no result marker.
				SHOW_TOAST = SHOW_TOAST_FAIL;
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				if (result) {
					// 判断下有无数据
					if (app.getListNewProductActiveBean() != null) {
						// An empty page only shows the no-activities toast and adds no rows. A
						// null list does nothing.
						if (app.getListNewProductActiveBean().size() == 0) {
							showCustomToast("新品活动无消息！");
						} else {
							adapter.addBean(app.getListNewProductActiveBean());
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// 数据加载失败
					switch (SHOW_TOAST) {
					case SHOW_TOAST_FAIL:
						showCustomToast("数据加载失败");
						break;
					case SHOW_TOAST_ALL:
						if(showNums == 0){
							showCustomToast("无更多数据");
							showNums++;
						}
						break;
					}
				}
			};
		};

		putAsyncTask(asyncTask);
	}
}
