/*
 * Looks up products for the term passed under "xinghao" by calling a SOAP-style web service in a
 * background task. The parsed list is stored on App, and the list view is then filled from it. A
 * tapped row opens ActivityProduct with the matching bean. The header also shows an order count
 * badge, taken from App and chosen by login state. Rows are looked up in App's list by position,
 * so the adapter and App's list must hold the same items in the same order.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.ProductBaseInfoAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

public class ActivitySearchResult extends ActivityBase implements
		AdapterView.OnItemClickListener {

	public static final int SHOW_STR_TOAST = 0;
	public static final int SHOW_RES_TOAST = 1;
	/**
	 * Message code that pichandler turns into an adapter refresh.
	 */
	private static final int REFRESH_LIST = 0x00010001;
	private ListView listView;
	private LinearLayout layBack;
	private TextView textCarNums, textTitle;
	private String strGet = null;
	private ProductBaseInfoAdapter adapter;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewproductbaseinfo);
		// The starting intent must carry extras; the term may still be null or empty, and getBeans
		// handles that case.
		strGet = getIntent().getExtras().getString("xinghao");
		app = (App) getApplication();
		init();
		// Must follow init, because the task's onPostExecute uses adapter and listView.
		getBeans();
	}

	@Override
	protected void onResume() {
		// Recomputed on each resume, since the counts on App can change while another screen is in
		// front.
		showCarNums();
		super.onResume();
	}

	private void showCarNums() {
		// Logged in means a non-null login result with code 0; in that case the logged-in count is
		// used, otherwise the not-logged-in count. A count of zero hides the badge.
		if (app.getLoginResultBean() != null) {// 判断是否已经登录
			if (app.getLoginResultBean().getCode() == 0) {
				// 已经登录
				if (app.getOrderNumsLogin() == 0) {
					textCarNums.setVisibility(View.GONE);
				} else {
					textCarNums.setVisibility(View.VISIBLE);
					textCarNums.setText(app.getOrderNumsLogin() + "");
				}
			} else {
				// 未登录
				if (app.getOrderNumsNotLogin() == 0) {
					textCarNums.setVisibility(View.GONE);
				} else {
					textCarNums.setVisibility(View.VISIBLE);
					textCarNums.setText(app.getOrderNumsNotLogin() + "");
				}
			}
		} else {
			if (app.getOrderNumsNotLogin() == 0) {
				textCarNums.setVisibility(View.GONE);
			} else {
				textCarNums.setVisibility(View.VISIBLE);
				textCarNums.setText(app.getOrderNumsNotLogin() + "");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		app = (App) getApplication();
		textTitle = (TextView) findViewById(R.id.id_text_title);
		// A null or empty term leaves the title at its layout default.
		if (strGet != null && strGet.length() > 0) {
			textTitle.setText(strGet);
		}
		textCarNums = (TextView) findViewById(R.id.id_text_car_nums);
		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		listView = (ListView) findViewById(R.id.viewList);
		// The adapter is attached to the list only once results arrive in onPostExecute.
		adapter = new ProductBaseInfoAdapter(this, listView);
		listView.setOnItemClickListener(this);
	}

	public void sendMessage(int what) {
		// The Handler is created with this activity, on its thread, so handleOtherMessage runs
		// there whatever thread calls sendMessage.
		pichandler.sendEmptyMessage(what);
	}

	private Handler pichandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				handleOtherMessage(msg.what);
			}
		}
	};

	protected void handleOtherMessage(int what) {
		switch (what) {
		case REFRESH_LIST:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes App's shared list directly by row position, not the adapter.
		ProductBaseInfoBean bean = app.getListProductBaseInfoBean()
				.get(position);
		Log.d("", "------------点击：" + bean.getProductName() + "," + bean.getID());
		Intent mIntent = new Intent();
		mIntent.setClass(this, ActivityProduct.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("ProductBaseInfoBean", bean);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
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
				// A missing term counts as failure, which shows the failure toast and closes the
				// screen.
				if (strGet == null || strGet.length() == 0) {
					return false;
				}
				String url = "http://catalog.shop.example/Service.asmx";
				String method = "Quarebex_BarcodeSerachProductInfo";
				String parameter = "strModelId";
				String str = WebService.getWebServiceWithParam(url, method,
						parameter, strGet);
				if (str != null && str.length() > 0) {
					// The text after the first marker is taken as JSON: "...Result=[...]" splits
					// into two pieces, and piece 1 is "[...]".
					String[] strs = str.split("Quarebex_BarcodeSerachProductInfoResult=");
					if (strs != null && strs.length > 1) {
						String jsonString = strs[1];
						Log.d("", "----------------json:" + jsonString);
						ArrayList<ProductBaseInfoBean> list = JsonUtil
								.searchProductBaseInfoList(jsonString);
						// Stored on App so that onPostExecute and onItemClick read the same list.
						app.setListProductBaseInfoBean(list);
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// False covers an empty term, an empty or null reply, and a reply without the
				// marker.
				if (!result) {
					showCustomToast("查找失败！");
					finish();
					overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_right);
				} else {
					// A null list on App after a successful call is reported as no data, and the
					// screen closes.
					if (app.getListProductBaseInfoBean() != null) {
						adapter.addBean(app.getListProductBaseInfoBean());
						listView.setAdapter(adapter);
					} else {
						showCustomToast("未找到数据！");
						finish();
						overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_right);
					}
				}
			}
		});
	}
}
