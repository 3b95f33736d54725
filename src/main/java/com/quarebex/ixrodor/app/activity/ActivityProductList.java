/*
 * Lists the products of the series passed in the intent and opens the product screen for a tapped
 * row. getBeans fetches the list by series ID and stores it in App. Only on success with at least
 * one product does it fill the adapter and attach it to the ListView. The header shows a cart
 * count, refreshed on every onResume so it follows orders made on other screens, and opens the
 * cart or search screens.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.ProductBaseInfoAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.PreviewBrandSeriesBean;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

/**
 * 系列产品列表：the products of one series.
 */
public class ActivityProductList extends ActivityBase implements AdapterView.OnItemClickListener {
	private App app;
	private ListView listView;
	private TextView textCarNums;
	private ProductBaseInfoAdapter adapter;
	/** 上个页面传递过来的系列 */
	private PreviewBrandSeriesBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewproductbaseinfo);
		bean = (PreviewBrandSeriesBean) getIntent().getSerializableExtra("PreviewBrandSeriesBean");
		init();
		getBeans();
	}

	@Override
	protected void onResume() {
		// textCarNums exists by now, because onCreate, which runs init, comes before the first
		// onResume.
		showCarNums();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isLogin() {
		// Counts as logged in only when App holds a login result with code 0.
		return app.getLoginResultBean() != null && app.getLoginResultBean().getCode() == 0;
	}

	/**
	 * 展示购物车内商品个数
	 */
	private void showCarNums() {
		// The logged-in and local carts keep separate counts; for example, 0 hides the badge and 3
		// shows "3".
		int nums = isLogin() ? app.getOrderNumsLogin() : app.getOrderNumsNotLogin();
		textCarNums.setVisibility(nums == 0 ? View.GONE : View.VISIBLE);
		textCarNums.setText(nums + "");
	}

	private void init() {
		app = (App) getApplication();
		((TextView) findViewById(R.id.id_text_title)).setText(bean.getBrandName());
		findViewById(R.id.id_lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		listView = (ListView) findViewById(R.id.viewList);
		// Not attached yet; getBeans attaches it once the data is in.
		adapter = new ProductBaseInfoAdapter(this, listView);
		listView.setOnItemClickListener(this);
		textCarNums = (TextView) findViewById(R.id.id_text_car_nums);
		findViewById(R.id.id_btn_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityProductList.this,
						isLogin() ? ActivityOrderParticular.class : ActivityOrderParticularLocal.class);
				startActivity(intent);
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
			}
		});
		findViewById(R.id.id_btn_look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityProductList.this, ActivitySearch.class);
				startActivity(intent);
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductBaseInfoBean product = (ProductBaseInfoBean) adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(this, ActivityProduct.class);
		Bundle bundle = new Bundle();
		// Passed under the key ActivityProduct reads its bean from.
		bundle.putSerializable("ProductBaseInfoBean", product);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
	}

	/**
	 * 获取本系列的产品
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
				String json = WebService.getWebServiceWithParam("http://catalog.service-host.example/Service.asmx",
						"Quarebex_PreviewProductBasdInfo", "strFid", String.valueOf(bean.getID()));
				if (json != null && json.length() > 0) {
					// The text after the first marker is the JSON; with no marker there is only
					// one part, and the fetch fails.
					String[] strJson = json.split("Quarebex_PreviewProductBasdInfoResult=");
					if (strJson != null && strJson.length > 1) {
						Log.d("", "----------------json:" + strJson[1]);
						// Stored even when the parse gives null or an empty list; onPostExecute
						// tells those cases apart.
						app.setListProductBaseInfoBean(JsonUtil.getProductBaseInfoList(strJson[1]));
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				ArrayList<ProductBaseInfoBean> list = app.getListProductBaseInfoBean();
				// Example: a reply that parses to an empty list shows the no-products toast, while
				// a null list shows the failure toast.
				if (!result || list == null) {
					showCustomToast("数据加载失败...");
				} else if (list.size() == 0) {
					showCustomToast("此系列无产品！");
				} else {
					// Data goes in first and setAdapter comes after, which makes the list read the
					// count afresh; addBean alone does not notify the list.
					adapter.addBean(list);
					listView.setAdapter(adapter);
				}
			}
		});
	}
}
