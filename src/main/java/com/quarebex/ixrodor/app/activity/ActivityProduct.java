/*
 * Shows one product and leads on to its specs, its pictures or the order screen. onCreate runs a
 * fixed order that subclasses hook into: setContentView with getLayoutId, then readBean to fill
 * bean and erCodeBean, then init to fill and wire the views, then getBeans to fetch the append
 * data. Ordering depends on that fetch: isAppendLoaded is set from its result, and the order
 * button also checks the list kept in App.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.SyncImageLoader;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.bean.ProductErCodeBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

/**
 * 产品详情：picture, model, unit, price (logged in only) and marks of one product; its rows open
 * the specs, the pictures and the order screen.
 */
public class ActivityProduct extends ActivityBase {
	private App app;
	/** 产品基本信息 */
	protected ProductBaseInfoBean bean;
	/** 图文描述页面需要的实体 */
	protected ProductErCodeBean erCodeBean;
	/** 本产品的附加数据是否已加载 */
	private boolean isAppendLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes first, since init finds its views in it; readBean runs before init,
		// which reads bean.
		setContentView(getLayoutId());
		app = (App) getApplication();
		readBean();
		init();
		getBeans();
	}

	protected int getLayoutId() {
		return R.layout.activity_product;
	}

	protected void readBean() {
		bean = (ProductBaseInfoBean) getIntent().getSerializableExtra("ProductBaseInfoBean");
		// Here erCodeBean carries only the product ID, for the picture screen.
		erCodeBean = new ProductErCodeBean();
		erCodeBean.setProductID(bean.getID());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		findViewById(R.id.id_lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		((TextView) findViewById(R.id.id_text_title)).setText(bean.getProductName());
		((TextView) findViewById(R.id.id_text_productname)).setText(bean.getProductName());
		((TextView) findViewById(R.id.id_text_xinghao_value)).setText(bean.getProductModel());
		((TextView) findViewById(R.id.id_text_unit_value)).setText(bean.getProductUnit());
		// Only the string "1" shows the mark; null or any other value hides it.
		findViewById(R.id.id_img_hot).setVisibility("1".equals(bean.getIsHot()) ? View.VISIBLE : View.GONE);
		findViewById(R.id.id_img_recommend).setVisibility(
				"1".equals(bean.getIsRecommend()) ? View.VISIBLE : View.GONE);

		// 登录后才显示价格
		if (app.getLoginResultBean() != null && app.getLoginResultBean().getCode() == 0) {
			((TextView) findViewById(R.id.id_text_price_value)).setText(bean.getProductPrice() + "");
		} else {
			// When logged out, or when the login code is not 0, the whole price row is hidden.
			findViewById(R.id.id_lay_price).setVisibility(View.GONE);
		}

		// Uses the same file name as the product list rows, so a thumbnail already loaded there is
		// read from disk.
		new SyncImageLoader().loadImage(0, bean.getThumbnail(), new SyncImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoad(Integer t, Drawable drawable) {
				((ImageView) findViewById(R.id.id_img_product)).setImageDrawable(drawable);
			}

			@Override
			public void onError(Integer t) {
			}
		}, "Product" + bean.getID());

		findViewById(R.id.id_lay_guige).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The specs screen is started with no extras.
				Intent intent = new Intent();
				intent.setClass(ActivityProduct.this, ActivityProductFormat.class);
				startActivity(intent);
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
			}
		});
		findViewById(R.id.id_lay_tuwen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityProduct.this, ActivityProductPicScan.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductErCodeBean", erCodeBean);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
			}
		});
		findViewById(R.id.id_img_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a reply that parses to an empty list sets isAppendLoaded to true, but
				// the size check still blocks ordering.
				if (!isAppendLoaded || app.getListProductAppendInfoBean() == null
						|| app.getListProductAppendInfoBean().size() == 0) {
					showCustomToast("附加数据未加载，无法下单");
					return;
				}
				Intent intent = new Intent();
				intent.setClass(ActivityProduct.this, ActivityAddOrder.class);
				Bundle bundle = new Bundle();
				// Passed on under the same key this screen reads its own bean from.
				bundle.putSerializable("ProductBaseInfoBean", bean);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		});
	}

	/**
	 * 加载颜色、包装等附加数据
	 */
	private void getBeans() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载附加数据...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				String str = WebService.getWebServiceWithParam("http://service.example/Service.asmx",
						"Quarebex_PreviewProductAppendInfo", "strProductId", String.valueOf(bean.getID()));
				if (str != null && str.length() > 0) {
					String[] results = str.split("Quarebex_PreviewProductAppendInfoResult=");
					// The text after the first marker is the JSON; with no marker there is only
					// one part, and the fetch fails.
					if (results != null && results.length > 1) {
						Log.d("", "----------------json:" + results[1]);
						ArrayList<ProductAppendInfoBean> list = JsonUtil.getProductAppendInfoList(results[1]);
						// A null parse counts as failure and leaves App's earlier list unchanged.
						if (list != null) {
							app.setListProductAppendInfoBean(list);
							return true;
						}
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// Runs on the main thread; a cancelled task never gets here, so the flag stays
				// false.
				isAppendLoaded = result;
				if (!result) {
					showCustomToast("附加数据加载失败");
				}
			}
		});
	}
}
