/*
 * Shows product results that an earlier scan stored on the App object, and lets the user open one,
 * go to the cart or start a search. onCreate reads the list from App before init, and init closes
 * the screen with a toast when that list is null or empty. onResume refreshes the cart badge from
 * App counters, choosing the logged-in or logged-out count from the login result. Item taps read
 * the same App list by position and forward the chosen bean to a detail screen.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.ProductErcodeAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ProductErCodeBean;

import java.util.ArrayList;

public class ActivityErcodeProductList extends ActivityBase implements
		AdapterView.OnItemClickListener {

	private static final int REFRESH_LIST = 0x00010001;

	public static final int SHOW_STR_TOAST = 0;
	public static final int SHOW_RES_TOAST = 1;

	private App app;

	private TextView textTitle;
	private LinearLayout layBack;
	private TextView textCarNums;
	private Button btnCar;
	private Button btnLook;

	private ListView listView;
	private ProductErcodeAdapter adapter;

	/**
	 * Reference taken in onCreate; onItemClick reads the App list again instead of using this
	 * field.
	 */
	private ArrayList<ProductErCodeBean> listBean = null;

	/**
	 * Created on the UI thread, so sendMessage(REFRESH_LIST) redraws the list there.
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
		setContentView(R.layout.activity_ercodeproductlist);
		app = (App) getApplication();
		listBean = app.getListProductErCodeBean();
		init();
	}

	@Override
	protected void onResume() {
		// Runs on every resume so that cart counts changed on other screens show on return.
		showCarNums();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCarNums() {
		// Counts as logged in only when a login result exists with code 0; otherwise the
		// not-logged-in count is used, and a count of zero hides the badge.
		if (app.getLoginResultBean() != null
				&& app.getLoginResultBean().getCode() == 0) {
			if (app.getOrderNumsLogin() == 0) {
				textCarNums.setVisibility(View.GONE);
			} else {
				textCarNums.setVisibility(View.VISIBLE);
				textCarNums.setText(app.getOrderNumsLogin() + "");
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

	private void init() {
		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("扫描结果");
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
		adapter = new ProductErcodeAdapter(this, listView);
		listView.setOnItemClickListener(this);

		textCarNums = (TextView) findViewById(R.id.id_text_car_nums);
		btnCar = (Button) findViewById(R.id.id_btn_car);
		btnLook = (Button) findViewById(R.id.id_btn_look);
		btnCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Uses the same login test as showCarNums to choose ActivityOrderParticular when
				// logged in and ActivityOrderParticularLocal otherwise.
				if (app.getLoginResultBean() != null
						&& app.getLoginResultBean().getCode() == 0) {
					intent.setClass(ActivityErcodeProductList.this,
							ActivityOrderParticular.class);
					startActivity(intent);
				} else {
					intent.setClass(ActivityErcodeProductList.this,
							ActivityOrderParticularLocal.class);
					startActivity(intent);
				}

				overridePendingTransition(R.anim.dync_in_from_right,
						R.anim.dync_out_to_left);
			}
		});

		btnLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				intent.setClass(ActivityErcodeProductList.this,
						ActivitySearch.class);
				startActivity(intent);

				overridePendingTransition(R.anim.dync_in_from_right,
						R.anim.dync_out_to_left);
			}
		});

		// The adapter is attached only when there is data; an empty result shows a toast and
		// finishes before any list is shown.
		if (listBean != null && listBean.size() != 0) {
			adapter.addBean(listBean);
			listView.setAdapter(adapter);
		} else {
			showCustomToast("未扫描到结果");
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the App list directly, which matches the rows only while the adapter
		// holds that list in the same order.
		ProductErCodeBean bean = app.getListProductErCodeBean().get(position);
		Log.d("", "------------点击：" + bean.getProductName() + ","
				+ bean.getProductID());
		Intent intent = new Intent();
		intent.setClass(this, ActivityProductErcode.class);
		Bundle bundle = new Bundle();
		// The bean is passed as a Serializable extra under the key "ProductErCodeBean".
		bundle.putSerializable("ProductErCodeBean", bean);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.dync_in_from_right,
				R.anim.dync_out_to_left);
	}
}
