/*
 * Fetches a list of company-introduction entries from a web service, caches it on the App object
 * and renders it as HTML in a WebView. onCreate wires the views in init, then getBeans runs the
 * fetch on a background task. On success, onPostExecute posts to handlerContent, which calls
 * simpleJsClick only when the cached list is non-empty. The list lives on the shared App instance,
 * so the render step reads whatever the latest fetch stored there. getBitmapFromURL and
 * handlerImage form a separate path that downloads a bitmap on a worker thread and hands it back
 * to the UI thread by view id.
 */
package com.quarebex.ixrodor.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.CompanyPresentInfoBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ActivityCompanyPresentInfo extends ActivityBase {

	private static final int REFRESH_LIST = 0x00010001;

	private App app;

	private TextView textTitle;
	private LinearLayout layBack;
	private ImageView imgPic;

	/**
	 * msg.what carries the target ImageView's resource id and msg.obj carries the decoded bitmap,
	 * so a null obj or an id with no matching view leaves the views unchanged.
	 */
	public Handler handlerImage = new Handler() {
		public void handleMessage(Message msg) {
			Log.d("", "-----------------handlerImage");
			if (msg.obj != null) {
				Bitmap bitmap = (Bitmap) msg.obj;
				ImageView img = (ImageView) findViewById(msg.what);
				if (img != null)
					img.setImageBitmap(bitmap);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Reached only after a successful getBeans: a null list does nothing, an empty list shows a
	 * no-data toast, and one or more entries are rendered.
	 */
	private Handler handlerContent = new Handler() {
		public void handleMessage(Message msg) {
			if (app.getListCompanyPresentInfoBean() != null
					&& app.getListCompanyPresentInfoBean().size() > 0) {
				simpleJsClick();
			} else {
				if (app.getListCompanyPresentInfoBean() != null
						&& app.getListCompanyPresentInfoBean().size() == 0) {
					showCustomToast("齐心简介无数据！");
				}
			}
		};
	};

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
		setContentView(R.layout.activity_companypresentinfo);
		init();
		getBeans();
	}

	/**
	 * Builds one HTML string by appending, for each entry in order, its store text and then an img
	 * tag for its image URL; two entries give text1<img src='url1' alt="" />text2<img src='url2'
	 * alt="" />.
	 */
	public void simpleJsClick() {
		final WebView webView = (WebView) findViewById(R.id.id_webwiew);

		WebSettings ws = webView.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String content = "";
		for (int i = 0; i < app.getListCompanyPresentInfoBean().size(); i++) {
			content += app.getListCompanyPresentInfoBean().get(i)
					.getStoreCent()
					+ "<img src='"
					+ app.getListCompanyPresentInfoBean().get(i).getImage()
					+ "' alt=\"\" />";
		}

		// With a null base URL, relative img sources have nothing to resolve against; JavaScript
		// is switched on only after this load call is issued.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-back animation and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		app = (App) getApplication();

		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("齐心简介");
		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		imgPic = (ImageView) findViewById(R.id.id_img_pic);

	}

	public void sendMessage(int flag) {
		pichandler.sendEmptyMessage(flag);

	}

	protected void handleOtherMessage(int flag) {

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

				// Runs off the UI thread; a null or empty response falls through to a false
				// result.
				String json = WebService.getWebService(
						"http://catalog.shop.example/Service.asmx",
						"Quarebex_CompanyPresentInfo");

				if (json != null && json.length() > 0) {
					// the JSON payload follows the result marker
					String[] result = json.split("Quarebex_CompanyPresentInfoResult=");
					// For a response ending in "...Result=[{...}]", result[1] is "[{...}]"; if the
					// marker is absent the array has one element and the task reports failure.
					if (result != null && result.length > 1) {
						Log.d("", "----------------json:" + result[1]);
						ArrayList<CompanyPresentInfoBean> list = JsonUtil
								.getCompanyPresentInfoList(result[1]);
						// Storing the parsed list on App is what lets handlerContent and
						// simpleJsClick read it on the UI thread once this returns true.
						app.setListCompanyPresentInfoBean(list);

						return true;
					}
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				dismissLoadingDialog();
				if (!result) {
					showCustomToast("数据加载失败...");
				} else {

					// Rendering is handed to handlerContent rather than done here.
					handlerContent.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * 根据URL地址显示图片
	 * 
	 * @param src
	 * @param id
	 */
	public void getBitmapFromURL(final String src, final int id) {
		// Network I/O runs on a new thread because it cannot run on the UI thread; the bitmap
		// comes back through handlerImage.
		new Thread() {

			@Override
			public void run() {
				try {
					Log.e("src", src);

					URL url = new URL(src);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					// 超时
					connection.setConnectTimeout(10000);
					connection.connect();
					InputStream input = connection.getInputStream();
					Bitmap myBitmap = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
					Log.e("Bitmap", "returned");
					Message msg = new Message();
					msg.obj = myBitmap;
					msg.what = id;
					handlerImage.sendMessage(msg);

				} catch (IOException e) {
					e.printStackTrace();
					Log.e("Exception", String.valueOf(e.getMessage()));
					// On failure msg.what stays 0 and obj is null, so handlerImage ignores the
					// message.
					Message msg = new Message();
					msg.obj = null;
					handlerImage.sendMessage(msg);
				}
				super.run();
			}
		}.start();
	}
}
