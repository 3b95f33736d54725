/*
 * Shows one order line passed in through the launching Intent and lets the user change its count,
 * colour and packing before sending the change to a web service. onCreate reads the line, fills
 * the views, then calls getBeans, which fetches the colour and packing options into list on a
 * background task. The colour and packing dialogs read that list and fetch it again when it is
 * empty. Every change of count, colour or packing recomputes the shown total as sale price × count
 * × packing. doClickOk checks the packing and login state, builds an Order2Bean and hands it to
 * updateOrder, which on success sets the app's refresh flag and closes the screen.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.bean.OrderParticularBean;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;
import com.quarebex.ixrodor.bean.UpdateOrderResultBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

public class ActivityOrderDetail extends ActivityBase {
	private LinearLayout layBack;
	private LinearLayout layOver;

	private App app;
	/**
	 * Set once in onCreate from the Intent extra; its sale price, product id and record id feed
	 * every total and both web calls.
	 */
	private OrderParticularBean gBean = null;

	private TextView textProductName; // 商品名称
	private TextView textPrice; // 单价
	private TextView textAllPrice; // 总价
	private TextView textXinghao; // 型号
	private TextView textColor; // 颜色
	private TextView textNums; // 数量
	private TextView textPickagenum;// 包装量

	private Button btnAdd; // 增加数量按钮
	private Button btnSubstract; // 减少数量按钮

	private LinearLayout layColor;
	private LinearLayout layPickagenum;
	/**
	 * Sent as StandId; the line's own until a colour is picked.
	 */
	private int selectStandId = 1;

	/**
	 * Colour and packing options filled by getBeans on its background thread; while it is null or
	 * empty, tapping the colour or packing row starts another fetch instead of opening a dialog.
	 */
	private ArrayList<ProductAppendInfoBean> list = null;
	/**
	 * Chosen packing quantity as text; an empty value blocks submitting, and every total passes it
	 * to Integer.parseInt, so it must hold an integer string.
	 */
	private String pickagenum = "";

	/**
	 * Index into list for the current colour; only a colour pick changes it, so before any pick
	 * the packing dialog uses the first option.
	 */
	private int whichProductAppendInfoBean = 0;// 选择哪个商品颜色

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		gBean = (OrderParticularBean) getIntent().getSerializableExtra(
				"OrderParticularBean");
		// Starts from the line's own stand id so an order submitted without a colour pick keeps
		// it.
		selectStandId = gBean.getStandId();
		initView();
		showPriceOrNot();
		showData();

		// Runs after the first showData so the screen shows the stored values at once; when the
		// fetch succeeds showData runs a second time.
		getBeans();
	}

	/** 判断是否隐藏价格 */
	private void showPriceOrNot() {
		// Both price views are visible only for a login with code 0 and role 1; for any other role
		// showNowAllPrice still sets the total text, but on a hidden view.
		if (app.getLoginResultBean() != null
				&& app.getLoginResultBean().getCode() == 0
				&& app.getLoginResultBean().getRole() == 1) {
			textAllPrice.setVisibility(View.VISIBLE);
			textPrice.setVisibility(View.VISIBLE);
		} else {
			textAllPrice.setVisibility(View.GONE);
			textPrice.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 拦截返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the loading dialog shows, back dismisses it and clears the pending tasks instead
		// of leaving; either way false is returned and super is not called, so the default back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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

	/** 初始化用户界面 */
	private void initView() {
		app = (App) getApplication();
		// Cleared on entry; updateOrder sets it to true only after a successful change.
		app.setNeedFresh(false);

		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		layOver = (LinearLayout) findViewById(R.id.id_lay_over);
		layOver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClickOk();
			}
		});

		textProductName = (TextView) findViewById(R.id.id_text_productname);
		textPrice = (TextView) findViewById(R.id.id_text_price);
		textAllPrice = (TextView) findViewById(R.id.id_text_allprice);
		textXinghao = (TextView) findViewById(R.id.id_text_xinghao);
		textColor = (TextView) findViewById(R.id.id_text_color);
		textNums = (TextView) findViewById(R.id.id_text_nums);
		textPickagenum = (TextView) findViewById(R.id.id_text_packagenum);
		// 增加数量
		btnAdd = (Button) findViewById(R.id.id_btn_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add();
			}

		});
		// 减少数量
		btnSubstract = (Button) findViewById(R.id.id_btn_subtract);
		btnSubstract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				substract();
			}

		});
		layColor = (LinearLayout) findViewById(R.id.id_lay_color);
		layColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list == null || list.size() == 0) {

					getBeans();

					return;
				}

				// Colour names keep the order of list, so the dialog's which index points straight
				// at the matching option.
				final String mItems[] = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					mItems[i] = list.get(i).getProductColor();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityOrderDetail.this);
				builder.setTitle("选择颜色");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						textColor.setText(mItems[which]);
						// The option's ID replaces the stand id that doClickOk sends as StandId.
						selectStandId = list.get(which).getID();
						whichProductAppendInfoBean = which;
						// 获取包装
						if (list.get(whichProductAppendInfoBean).getSamllpackaging() != null
								&& list.get(whichProductAppendInfoBean)
										.getSamllpackaging().length() > 0) {
							pickagenum = list.get(whichProductAppendInfoBean)
									.getSamllpackaging();
							textPickagenum
									.setText(list
											.get(whichProductAppendInfoBean)
											.getSamllpackaging());

						} else if (list.get(whichProductAppendInfoBean)
								.getMiddlepackaging() != null
								&& list.get(whichProductAppendInfoBean)
										.getMiddlepackaging().length() > 0) {
							pickagenum = list.get(whichProductAppendInfoBean)
									.getMiddlepackaging();
							textPickagenum
									.setText(list
											.get(whichProductAppendInfoBean)
											.getMiddlepackaging());

						} else if (list.get(whichProductAppendInfoBean)
								.getBigpackaging() != null
								&& list.get(whichProductAppendInfoBean)
										.getBigpackaging().length() > 0) {
							pickagenum = list.get(whichProductAppendInfoBean)
									.getBigpackaging();
							textPickagenum
									.setText(list
											.get(whichProductAppendInfoBean)
											.getBigpackaging());
						}

						showNowAllPrice();
					}
				});
				// create and show the list dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		layPickagenum = (LinearLayout) findViewById(R.id.id_lay_packagenum);
		layPickagenum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (list == null || list.size() == 0) {
					getBeans();
					return;
				}

				ProductAppendInfoBean bean = list.get(whichProductAppendInfoBean);

				// Only non-empty sizes are offered, in the order small, middle, big; if all are
				// empty the dialog shows no items.
				ArrayList<String> nums = new ArrayList<String>();
				if (bean.getSamllpackaging() != null
						&& bean.getSamllpackaging().length() > 0)
					nums.add(bean.getSamllpackaging());
				if (bean.getMiddlepackaging() != null
						&& bean.getMiddlepackaging().length() > 0)
					nums.add(bean.getMiddlepackaging());
				if (bean.getBigpackaging() != null
						&& bean.getBigpackaging().length() > 0)
					nums.add(bean.getBigpackaging());

				final String mItems[] = new String[nums.size()];
				for (int i = 0; i < nums.size(); i++) {
					mItems[i] = nums.get(i);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityOrderDetail.this);
				builder.setTitle("选择包装量");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textPickagenum.setText(mItems[which]);
						pickagenum = mItems[which];
						showNowAllPrice();
					}
				});
				// create and show the list dialog
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

	}

	/** 单击确定 */
	private void doClickOk() {

		// Checks run in order: a missing packing stops the submit with a toast, then a missing or
		// failed login opens ActivityOrderParticularLocal without sending anything.
		if (pickagenum.length() == 0) {
			showCustomToast("请选择包装量！");
		} else if (app.getLoginResultBean() == null
				|| app.getLoginResultBean().getCode() != 0
				|| app.getLoginUser() == null) {
			Intent intent = new Intent();
			intent.setClass(ActivityOrderDetail.this,
					ActivityOrderParticularLocal.class);
			startActivity(intent);
		} else {
			String strNums = textNums.getText().toString();
			// The count is taken from the displayed text, which add, substract and showData always
			// set to an integer.
			int intNums = Integer.parseInt(strNums);

			Order2Bean bean = new Order2Bean();
			bean.setColor(textColor.getText().toString().trim());
			bean.setPickage(pickagenum);
			bean.setStrSaleNum(String.valueOf(intNums));
			bean.setID(gBean.getID());
			// selectStandId is the line's own stand id unless a colour was picked.
			bean.setStandId(selectStandId);

			updateOrder(bean);
		}

	}

	/** 添加商品数量 */
	private void add() {
		String strNums = textNums.getText().toString();
		int intNums = Integer.parseInt(strNums);

		textNums.setText(String.valueOf(intNums + 1));
		// Total is sale price × count × the picked packing, rounded to two decimals: 2.5 × 11 × 12
		// gives ¥330.0, and 3.456 becomes 3.46. No upper limit is put on the count.
		float s = (float) (gBean.getSalePrice() * (intNums + 1) * Integer
				.parseInt(pickagenum));
		s = Math.round(s * 100) / (float) 100;

		String allPrice = "¥" + s;
		textAllPrice.setText(allPrice);
	}

	/** 减少商品数量 */
	private void substract() {
		String strNums = textNums.getText().toString();
		int intNums = Integer.parseInt(strNums);

		// The count never goes below 10: at 11 it becomes 10 and the total is redrawn; at 10 or
		// less only the toast shows.
		if (intNums > 10) {
			textNums.setText(String.valueOf(intNums - 1));
			float s = (float) (gBean.getSalePrice() * (intNums - 1) * Integer
					.parseInt(pickagenum));
			s = Math.round(s * 100) / (float) 100;

			String allPrice = "¥" + s;
			textAllPrice.setText(allPrice);

		} else {
			showCustomToast("最小规格是10");
		}
	}

	/** 显示订单数据 */
	private void showData() {
		if (gBean != null) {
			textProductName.setText(gBean.getProductName());
			// Sale price and unit are joined with no separator.
			textPrice.setText(gBean.getSalePrice() + gBean.getProductUnit());
			textXinghao.setText(gBean.getProductModel());
			textNums.setText(gBean.getProductNum() + "");
			pickagenum = gBean.getPacking();
			textPickagenum.setText(gBean.getPacking());
			// Example: sale price 2.5, count 10 and packing "12" give 300.0, shown as ¥300.0; the
			// stored packing must parse as an integer.
			float s = (float) (gBean.getSalePrice() * gBean.getProductNum() * Integer
					.parseInt(gBean.getPacking()));
			s = Math.round(s * 100) / (float) 100;

			String allPrice = "¥" + s;
			textAllPrice.setText(allPrice);

			textColor.setText(gBean.getProductColor());
		}
	}

	/** 数量变更，显示现在价格 */
	private void showNowAllPrice() {
		String strNums = textNums.getText().toString();
		int intNums = Integer.parseInt(strNums);

		// Rewrites the same count; only the total below changes.
		textNums.setText(String.valueOf(intNums));
		// Uses sale price × count × the picked packing, so pickagenum must parse as an integer.
		// The total is only shown once login returned code 0.
		float price = (float) (gBean.getSalePrice() * intNums)
				* Integer.parseInt(pickagenum);
		price = Math.round(price * 100) / (float) 100;

		String allPrice = "¥" + price;
		if (app.getLoginResultBean() != null
				&& app.getLoginResultBean().getCode() == 0) {
			textAllPrice.setText(allPrice);
		}
	}

	/** 修改订单 */
	private void updateOrder(final Order2Bean pBean) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在修改订单,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				app.setOrder1ResultBean(null);

				// Keys and values are paired by position, so both arrays must keep the same order.
				String[] keys = { "StandId", "ProductNum", "packaging",
						"Color", "ID" };
				String[] values = { pBean.getStandId() + "",
						pBean.getStrSaleNum(), pBean.getPickage(),
						pBean.getColor(), pBean.getID() + "" };
				Log.d("",
						"--------------修改订单："+pBean.getStrSaleNum()+","+pBean.getStrTotalPrice()+","+pBean.getID());
				String result = WebService
						.getWebServiceWithParams(
								"http://service.example/Service.asmx",
								"Quarebex_OrderSummaryInfo", keys,
								values);

				if (result != null && result.length() > 0) {
					final String sym = "Quarebex_OrderSummaryInfoResult=";
					// The JSON is whatever follows the result marker; a response without the
					// marker splits into one part and counts as a failure.
					String[] results = result.split(sym);

					if (results == null || results.length <= 1) {
						// 数据不完整
						return false;
					}

					String json = results[1];
					Log.d("", "----------------json:" + json);
					// The parsed result is stored in App rather than returned, and onPostExecute
					// reads it back from there.
					UpdateOrderResultBean bean = JsonUtil.updateOrder(json);

					app.setUpdateOrderResultBean(bean);
				} else
					return false;

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				// A false result means no usable response; a null parsed bean, code 0 and any
				// other code each give their own outcome, the last showing the server's info text.
				if (!result) {
					showCustomToast("提交失败，请重新提交！");
				} else {
					UpdateOrderResultBean resultBean = app
							.getUpdateOrderResultBean();
					if (resultBean == null) {
						showCustomToast("修改失败，请重新提交！");
					} else if (resultBean.getCode() == 0) {
						// Tells whoever checks the app flag that the order changed; the screen
						// then closes with the same slide used by back.
						app.setNeedFresh(true);

						showCustomToast("修改成功！");
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					} else {
						showCustomToast(resultBean.getInfor());
					}
				}
			}
		};

		// Run through the base class's putAsyncTask, the same path getBeans uses.
		putAsyncTask(task);
	}

	private void getBeans() {

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载附加数据...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				// The product id, not the order line id, selects the options.
				String result = WebService.getWebServiceWithParam(
						"http://service.example/Service.asmx",
						"Quarebex_PreviewProductAppendInfo", "strProductId",
						String.valueOf(gBean.getProdutctID()));

				if (result != null && result.length() > 0) {
					final String sym = "Quarebex_PreviewProductAppendInfoResult=";
					String[] results = result.split(sym);

					if (results == null || results.length <= 1) {
						// 数据不完整
						return false;
					}

					String json = results[1];
					Log.d("", "----------------json:" + json);
					// list is assigned on the background thread and read on the UI thread only
					// after onPostExecute or in the dialogs.
					list = JsonUtil.getProductAppendInfoList(json);

				} else {
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();

				if (!result) {// 数据加载失败
					showCustomToast("附加数据加载失败");

				} else {
					// A response that parses to null is reported as a failure too; on success
					// showData resets count, packing text, packing value and colour text from
					// gBean, replacing edits made while loading, but selectStandId and the chosen
					// index are kept.
					if (list != null) {// 数据加载完成
						showCustomToast("附加数据加载完成");
						showData();
					} else {
						showCustomToast("附加数据加载失败");
					}
				}

			}
		};

		putAsyncTask(task);

	}

}
