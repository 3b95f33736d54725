/*
 * Shows the URL held on App in a WebView with JavaScript turned on.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;

public class ActivityWebview extends Activity {
	private WebView mWebView;
	private String url = "";
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		app = (App) getApplication();
		// The URL is read once at creation, so later changes to App's URL do not reload this page.
		url = app.getUrl();
		mWebView = (WebView) findViewById(R.id.webView);
		openBrowser();
	}

	public void openBrowser() {
		Log.d("", "-----------------Url:" + url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
	}
}
