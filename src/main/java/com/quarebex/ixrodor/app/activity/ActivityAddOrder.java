/*
 * Lets the user choose a colour variant and packaging quantity for the product passed in the
 * intent, adjust a count that starts at 10 and cannot go below 10, and place an order. The dialogs
 * and count buttons write the shared fields pickagenum, selectStandId and
 * whichProductAppendInfoBean, and the price and order code read them back. The total price is unit
 * price × count × packaging quantity, rounded to two decimals, and is only shown when the login
 * result has code 0. On confirm, a logged-in user's order is posted to the web service, the order
 * list is reloaded and the screen closes. Otherwise the order is serialized into SharedPreferences
 * and the screen closes at once. onCreate must run initView before showData, because showData
 * writes to the views and reads the application that initView looks up.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.bean.Order2ResultBean;
import com.quarebex.ixrodor.bean.OrderParticularBean;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class ActivityAddOrder extends ActivityBase {

	/**
	 * Product received as the intent extra "ProductBaseInfoBean"; it supplies the price, name,
	 * model, thumbnail and the ids sent with the order.
	 */
	private ProductBaseInfoBean gBean = null;
	/**
	 * Most recent order built by doClickOk, just before it is submitted or saved locally.
	 */
	private Order2Bean order2 = null;
	/**
	 * ID of the chosen colour variant, sent as strStandId; it stays 1 unless initView or the
	 * colour dialog replaces it.
	 */
	private int selectStandId = 1;
	/**
	 * Index into the application's variant list of the selected colour; the packaging dialog reads
	 * it to know which variant's packaging levels to offer.
	 */
	private int whichProductAppendInfoBean = 0;
	/**
	 * Selected packaging quantity as text; empty means none chosen, which suppresses the total and
	 * blocks ordering, and any other value must parse as an int for the price code.
	 */
	private String pickagenum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addorder);
		gBean = (ProductBaseInfoBean) getIntent().getSerializableExtra(
				"ProductBaseInfoBean");
		initView();
		showData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the slide-down animation and is still handed to the
		// superclass, whose return value is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_up, R.anim.out_to_down);
		}
		return super.onKeyDown(keyCode, event);
	}

	private App application;
	private LinearLayout layBack;
	private LinearLayout layColor;
	private LinearLayout layPickagenum;
	private RelativeLayout layOk;
	private TextView textProductName;
	private TextView textPrice;
	private TextView textAllPrice;
	private TextView textXinghao;
	private TextView textColor;
	private TextView textPickagenum;
	private TextView textNums;
	private Button btnAdd;
	private Button btnSubstract;

	private void initView() {
		application = (App) getApplication();
		// A null or empty variant list throws here; the exception is printed and selectStandId
		// keeps its default of 1.
		try {
			selectStandId = application.getListProductAppendInfoBean().get(0)
					.getID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_up, R.anim.out_to_down);
			}
		});
		layOk = (RelativeLayout) findViewById(R.id.id_lay_add);
		layOk.setOnClickListener(new OnClickListener() {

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
		textPickagenum = (TextView) findViewById(R.id.id_text_packagenum);
		textNums = (TextView) findViewById(R.id.id_text_nums);

		// The count starts at 10, which matches the floor of 10 in substract and the fixed factor
		// 10.0 that showData uses for the first total.
		textNums.setText("10");

		btnAdd = (Button) findViewById(R.id.id_btn_add);
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				add();
			}
		});

		// Returning false leaves the touch unconsumed, so the click listener above still receives
		// the tap.
		btnAdd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});

		btnSubstract = (Button) findViewById(R.id.id_btn_subtract);
		btnSubstract.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				substract();
			}
		});
		btnSubstract.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				return false;
			}
		});

		layColor = (LinearLayout) findViewById(R.id.id_lay_color);
		layColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each variant contributes its colour as one dialog item, so item index and list
				// index match and the tapped index can select the variant directly.
				final ArrayList<ProductAppendInfoBean> list = application
						.getListProductAppendInfoBean();
				final String[] mItems = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					mItems[i] = list.get(i).getProductColor();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityAddOrder.this);
				builder.setTitle("选择颜色");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						textColor.setText(mItems[which]);
						selectStandId = list.get(which).getID();

						// The default packaging is the first non-empty level in the order small,
						// middle, big; if all three are empty, pickagenum keeps its previous
						// value.
						whichProductAppendInfoBean = which;
						// 设置默认包装量
						if (list.get(whichProductAppendInfoBean).getSamllpackaging() != null
								&& list.get(whichProductAppendInfoBean)
										.getSamllpackaging().length() > 0) {
							pickagenum = list.get(whichProductAppendInfoBean)
									.getSamllpackaging();
							textPickagenum.setText(list
									.get(whichProductAppendInfoBean)
									.getSamllpackaging());
						} else if (list.get(whichProductAppendInfoBean)
								.getMiddlepackaging() != null
								&& list.get(whichProductAppendInfoBean)
										.getMiddlepackaging().length() > 0) {
							pickagenum = list.get(whichProductAppendInfoBean)
									.getMiddlepackaging();
							textPickagenum.setText(list
									.get(whichProductAppendInfoBean)
									.getMiddlepackaging());
						} else if (list.get(whichProductAppendInfoBean)
								.getBigpackaging() != null
								&& list.get(whichProductAppendInfoBean)
										.getBigpackaging().length() > 0) {
							pickagenum = list.get(whichProductAppendInfoBean)
									.getBigpackaging();
							textPickagenum.setText(list
									.get(whichProductAppendInfoBean)
									.getBigpackaging());
						}
						// Recomputes the total so that it reflects the new packaging quantity.
						showNowAllPrice();
					}
				});
				builder.create().show();
			}
		});
		layPickagenum = (LinearLayout) findViewById(R.id.id_lay_packagenum);
		layPickagenum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the non-empty packaging levels of the current variant become items, in
				// small, middle, big order; if none are set, the dialog opens with no choices.
				ProductAppendInfoBean bean = application
						.getListProductAppendInfoBean().get(
								whichProductAppendInfoBean);
				ArrayList<String> list = new ArrayList<String>();
				if (bean.getSamllpackaging() != null
						&& bean.getSamllpackaging().length() > 0) {
					list.add(bean.getSamllpackaging());
				}
				if (bean.getMiddlepackaging() != null
						&& bean.getMiddlepackaging().length() > 0) {
					list.add(bean.getMiddlepackaging());
				}
				if (bean.getBigpackaging() != null
						&& bean.getBigpackaging().length() > 0) {
					list.add(bean.getBigpackaging());
				}
				final String[] mItems = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					mItems[i] = list.get(i);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActivityAddOrder.this);
				builder.setTitle("选择包装量");
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						textPickagenum.setText(mItems[which]);
						pickagenum = mItems[which];
						showNowAllPrice();
					}
				});
				builder.create().show();
			}
		});
	}

	/**
	 * 显示当前的总价
	 */
	private void showNowAllPrice() {
		// 显示 数量 和 总价
		String strNums = textNums.getText().toString();
		// Reparsing and writing the count back changes nothing; it only reads the current count.
		// Example: price 2.5, count 10, packaging "12" gives 2.5×10×12 = 300.0, then
		// round(30000)/100 = 300.0, shown as "¥300.0".
		int intNums = Integer.parseInt(strNums);
		textNums.setText(String.valueOf(intNums));
		// With no packaging chosen, the count is refreshed but the total text keeps whatever it
		// showed before.
		if (pickagenum.length() == 0)
			return;
		float allPrice = (float) (gBean.getProductPrice() * intNums)
				* Integer.parseInt(pickagenum);
		allPrice = Math.round(allPrice * 100) / (float) 100;
		String allPriceStr = "";
		allPriceStr = "¥" + allPrice;
		// Only a login result with code 0 reveals the total; for anyone else the price fields stay
		// as set in the layout.
		if (application.getLoginResultBean() != null
				&& application.getLoginResultBean().getCode() == 0)
			textAllPrice.setText(allPriceStr);
	}

	/**
	 * 确定购买逻辑
	 */
	private void doClickOk() {

		// An order needs a packaging quantity, because the total price multiplies by it.
		if (pickagenum.length() == 0) {
			showCustomToast("请选择包装量！");
			return;
		}

		String strNums = textNums.getText().toString();
		int intNums = Integer.parseInt(strNums);
		// strSalesPrice, strTotalPrice

		float strSalesPrice = (float) gBean.getProductPrice();
		// The unit price is rounded to two decimals the same way as the total: 3.456 becomes
		// 345.6, rounds to 346, and ends as 3.46.
		strSalesPrice = Math.round(strSalesPrice * 100) / (float) 100;
		float strTotalPrice = (float) (gBean.getProductPrice() * intNums)
				* Integer.parseInt(pickagenum);
		strTotalPrice = Math.round(strTotalPrice * 100) / (float) 100;
		Order2Bean pBean = new Order2Bean();
		pBean.setStrSaleNum(String.valueOf(intNums));
		pBean.setStrSalesPrice(String.valueOf(strSalesPrice));
		pBean.setStrTotalPrice(String.valueOf(strTotalPrice));
		// The series id is sent as the order's strFid.
		pBean.setStrFid(gBean.getBrSeriesId() + "");
		pBean.setStrProductId(String.valueOf(gBean.getID()));
		pBean.setStandId(selectStandId);
		pBean.setColor(textColor.getText().toString().trim());
		pBean.setPickage(pickagenum);
		pBean.setStrProductName(gBean.getProductName());
		pBean.setProductModel(gBean.getProductModel());
		pBean.setImgUrl(gBean.getThumbnail());
		order2 = pBean;

		// Submitting to the server needs a code-0 login result and a logged-in user; the user id
		// comes from the login result's logonId.
		if (application.getLoginResultBean() != null
				&& application.getLoginResultBean().getCode() == 0
				&& application.getLoginUser() != null) {
			order2.setStrUserId(application.getLoginResultBean().getLogonId()
					+ "");
			putOrder2(order2);
		} else {
			// Without login the order is stored on the device and the screen closes immediately,
			// without the custom animation used elsewhere.
			showCustomToast("您未登录 订单只做临时保存！");
			saveObject(order2);
			this.finish();
		}
	}

	/**
	 * Adds one to the count with no upper bound and prices the new count directly, following the
	 * same rules as showNowAllPrice.
	 */
	private void add() {
		// 显示 数量 和 总价
		String strNums = textNums.getText().toString();
		int intNums = Integer.parseInt(strNums);
		textNums.setText(String.valueOf(intNums + 1));
		if (pickagenum.length() == 0)
			return;
		float allPrice = (float) (gBean.getProductPrice() * (intNums + 1))
				* Integer.parseInt(pickagenum);
		allPrice = Math.round(allPrice * 100) / (float) 100;
		String allPriceStr = "";
		allPriceStr = "¥" + allPrice;
		if (application.getLoginResultBean() != null
				&& application.getLoginResultBean().getCode() == 0)
			textAllPrice.setText(allPriceStr);
	}

	private void substract() {
		// 显示 数量 和 总价
		String strNums = textNums.getText().toString();
		int intNums = Integer.parseInt(strNums);
		// The floor is 10: a count of 11 drops to 10, while a count of 10 only shows a toast and
		// leaves the total unchanged.
		if (intNums > 10) {
			textNums.setText(String.valueOf(intNums - 1));
			if (pickagenum.length() == 0)
				return;
			float allPrice = (float) (gBean.getProductPrice() * (intNums - 1))
					* Integer.parseInt(pickagenum);
			allPrice = Math.round(allPrice * 100) / (float) 100;
			String allPriceStr = "";
			allPriceStr = "¥" + allPrice;
			if (application.getLoginResultBean() != null
					&& application.getLoginResultBean().getCode() == 0)
				textAllPrice.setText(allPriceStr);
		} else {
			showCustomToast("已经最小");
		}
	}

	private void showData() {
		// 颜色
		ArrayList<ProductAppendInfoBean> list = application
				.getListProductAppendInfoBean();
		// Preselects the first variant's colour and packaging with the same small, middle, big
		// fallback as the colour dialog, so the screen can order without any dialog being opened.
		if (list != null && list.size() > 0) {
			textColor.setText(list.get(0).getProductColor());
			// 设置默认包装量
			if (list.get(0).getSamllpackaging() != null
					&& list.get(0).getSamllpackaging().length() > 0) {
				pickagenum = list.get(0).getSamllpackaging();
				textPickagenum.setText(list.get(0).getSamllpackaging());
			} else if (list.get(0).getMiddlepackaging() != null
					&& list.get(0).getMiddlepackaging().length() > 0) {
				pickagenum = list.get(0).getMiddlepackaging();
				textPickagenum.setText(list.get(0).getMiddlepackaging());
			} else if (list.get(0).getBigpackaging() != null
					&& list.get(0).getBigpackaging().length() > 0) {
				pickagenum = list.get(0).getBigpackaging();
				textPickagenum.setText(list.get(0).getBigpackaging());
			}
		}
		// 产品名称 型号
		if (gBean != null) {
			textProductName.setText(gBean.getProductName());
			textXinghao.setText(gBean.getProductModel());
			// The unit price and first total appear only for a code-0 login; the total uses 10
			// because initView has just set the count to 10.
			if (application.getLoginResultBean() != null
					&& application.getLoginResultBean().getCode() == 0) {
				textPrice.setText(gBean.getProductPrice() + "元");
				if (pickagenum.length() == 0)
					return;
				float allPrice = (float) (gBean.getProductPrice() * 10.0)
						* Integer.parseInt(pickagenum);
				allPrice = Math.round(allPrice * 100) / (float) 100;
				String allPriceStr = "";
				allPriceStr = "¥" + allPrice;
				textAllPrice.setText(allPriceStr);
			}
		}
	}

	// 数据请求
	private void putOrder2(final Order2Bean bean) {
		// Submits the order in the background behind a loading dialog; onPostExecute reports the
		// result and, on success, chains into getBeans.
		AsyncTask<Void, Void, Boolean> queryUserTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在提交订单,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// The order-1 result is cleared before the request, while this request's parsed
				// result is stored as the order-2 result.
				application.setOrder1ResultBean(null);
				// Quarebex_OrderXiangQingToSqlDbInfo
				String[] keys = { "strProductId", "strStandId", "strSaleNum",
						"strSalesPrice", "strTotalPrice", "strFid",
						"strUserId", "packaging", "Color" };
				// Values line up with keys by position, so both arrays must change together; the
				// stand id comes from the field selectStandId rather than from the bean.
				String[] values = { bean.getStrProductId(), selectStandId + "",
						bean.getStrSaleNum(), bean.getStrSalesPrice(),
						bean.getStrTotalPrice(), bean.getStrFid(),
						bean.getStrUserId(), bean.getPickage(),
						bean.getColor() };
				Log.d("", "--------------提交订单：" + bean.getStrProductId() + ","
						+ selectStandId + "," + bean.getStrSaleNum() + ","
						+ bean.getStrSalesPrice() + ","
						+ bean.getStrTotalPrice() + "," + bean.getStrFid() + ","
						+ bean.getStrUserId() + "," + bean.getPickage() + ","
						+ bean.getColor());
				String json = WebService.getWebServiceWithParams(
						"http://catalog.example/Service.asmx", "Quarebex_OrderXiangQingToSqlDbInfo", keys,
						values);
				// The text after the marker "Quarebex_OrderXiangQingToSqlDbInfoResult=" is parsed
				// as JSON; an empty response or one without the marker counts as a failure, and
				// any parsed result counts as a success.
				if (json != null && json.length() > 0) {
					String[] strs = json
							.split("Quarebex_OrderXiangQingToSqlDbInfoResult=");
					if (strs != null && strs.length > 1) {
						Log.d("", "----------------json:" + strs[1]);
						Order2ResultBean results = JsonUtil.putOrder2(strs[1]);
						application.setOrder2ResultBean(results);
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// After a failure the screen stays open so the user can retry; after a success
				// getBeans refreshes the order list and closes the screen.
				if (!result) {
					showCustomToast("提交失败，请重新提交！");
				} else {
					showCustomToast("提交订单成功！");
					getBeans();// 重新请求一次订单数据
				}
			}
		};
		putAsyncTask(queryUserTask);
	}

	private void saveObject(Order2Bean pBean) {
		// The timestamp is both the order's self title and its preference key; the bean is
		// Java-serialized, so Order2Bean must be Serializable, and the bytes are stored as Base64
		// text.
		long time = System.currentTimeMillis();
		pBean.setStrSelfTitle(time + "");
		SharedPreferences sPreferences = getSharedPreferences("base64",
				MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(pBean);
			String productBase64 = new String(
					Base64.encodeBase64(baos.toByteArray()));
			Editor editor = sPreferences.edit();
			editor.putString(time + "", productBase64);
			// 临时纪录 单号名称
			String getListTitle = sPreferences.getString("listtitle", "");
			if (getListTitle.length() > 0) {
				String putListTilte = getListTitle + "@" + time;
				editor.putString("listtitle", putListTilte);
			} else {
				String putListTilte = time + "";
				editor.putString("listtitle", putListTilte);
			}
			// If serialization throws, nothing is committed and the error is only printed.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The unsaved-order count is the number of "@"-separated keys; "1000@2000" gives 2. It is
		// recomputed even when the write failed.
		String strSaved = sPreferences.getString("listtitle", "");
		Log.d("", "----------记录：" + strSaved);
		if (strSaved.length() > 0) {
			String[] arr = strSaved.split("@");
			if (arr != null)
				application.setOrderNumsNotLogin(arr.length);
		}
	}

	/**
	 * Fetches the logged-in user's order list by logonId; it is only reached from a successful
	 * submit, so a login result exists.
	 */
	private void getBeans() {
		AsyncTask<Void, Void, Boolean> httpTaskOrder1List = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				String json = WebService.getWebServiceWithParam(
						"http://catalog.example/Service.asmx",
						"Quarebex_OrderParticularInfo", "strUserId",
						application.getLoginResultBean().getLogonId() + "");
				if (json != null && json.length() > 0) {
					String[] strs = json
							.split("Quarebex_OrderParticularInfoResult=");
					if (strs != null && strs.length > 1) {
						Log.d("", "----------------json:" + strs[1]);
						ArrayList<OrderParticularBean> list = JsonUtil
								.getOrderParticularList(strs[1]);
						// The parsed list replaces the application's stored order list only when
						// the response contains the result marker.
						application.setListOrderParticularBean(list);
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// Whether or not the fetch succeeded, the login order count is taken from whatever
				// list the application holds, and the screen closes with a slide animation.
				if (application.getListOrderParticularBean() != null)
					application.setOrderNumsLogin(application
							.getListOrderParticularBean().size());
				ActivityAddOrder.this.finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		};
		putAsyncTask(httpTaskOrder1List);
	}

	/**
	 * Returns the index of the selected colour variant; the setter overwrites it without any
	 * bounds check.
	 */
	public int getWhichProductBaseInfoBean() {
		return whichProductAppendInfoBean;
	}

	public void setWhichProductBaseInfoBean(int whichProductAppendInfoBean) {
		this.whichProductAppendInfoBean = whichProductAppendInfoBean;
	}

}
