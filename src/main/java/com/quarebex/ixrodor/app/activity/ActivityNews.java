/*
 * Shows the news passed in the intent at once, then asks the web service for the full item by its
 * ID. The first entry of the result then replaces what is shown. The parsed list is passed through
 * App, where onPostExecute reads it back. A failed or empty reply keeps the first view and shows a
 * toast.
 */
package com.quarebex.ixrodor.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.NewSBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

/**
 * 新闻详情：title, date and content of one news.
 */
public class ActivityNews extends ActivityBase {
	private App app;
	private NewSBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		app = (App) getApplication();
		bean = (NewSBean) getIntent().getSerializableExtra("NewSBean");
		findViewById(R.id.id_lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// Shown first, so the screen is filled while the request runs.
		showNews(bean);
		getBeans();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showNews(NewSBean news) {
		((TextView) findViewById(R.id.id_text_title)).setText(news.getNewsBT());
		((TextView) findViewById(R.id.id_text_time)).setText(news.getCreateDate());
		// A bean from the list may have no content; the WebView then keeps what it had.
		if (news.getNewsCent() != null) {
			WebView webView = (WebView) findViewById(R.id.id_webwiew);
			webView.loadDataWithBaseURL(null, news.getNewsCent(), "text/html", "utf-8", null);
		}
	}

	/**
	 * 根据新闻ID获取新闻内容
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
				String result = WebService.getWebServiceWithParam("http://catalog.vendor.example/Service.asmx",
						"Quarebex_NewsContent", "strNewsId", String.valueOf(bean.getID()));
				if (result != null && result.length() > 0) {
					// Keeps the text after the first marker. For example, "...Result={...}" gives
					// "{...}". With no marker there is only one part, and the load fails.
					String[] split = result.split("Quarebex_NewsContentResult=");
					if (split != null && split.length > 1) {
						Log.d("", "----------------json:" + split[1]);
						app.setListNewSBeanDetail(JsonUtil.getNewSBeanDatailList(split[1]));
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// The size is checked too, because a parse can give an empty list even when the
				// request succeeded.
				if (result && app.getListNewSBeanDetail() != null && app.getListNewSBeanDetail().size() > 0) {
					showNews(app.getListNewSBeanDetail().get(0));
				} else {
					showCustomToast("数据加载失败...");
				}
			}
		});
	}
}
