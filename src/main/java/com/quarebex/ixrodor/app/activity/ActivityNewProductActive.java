/*
 * Shows one activity passed in the intent: its name and date as text, its HTML content in a
 * WebView and its large picture loaded in the background.
 */
package com.quarebex.ixrodor.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.SyncImageLoader;
import com.quarebex.ixrodor.bean.NewProductActiveBean;

/**
 * 新品活动详情：name, date, picture and content of one activity.
 */
public class ActivityNewProductActive extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newproductactive);
		// The starting screen must put this extra; without it, bean is null.
		NewProductActiveBean bean = (NewProductActiveBean) getIntent().getSerializableExtra("NewProductActiveBean");
		findViewById(R.id.id_lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		((TextView) findViewById(R.id.id_text_title)).setText(bean.getActName());
		((TextView) findViewById(R.id.id_text_time)).setText(bean.getActDate());
		((WebView) findViewById(R.id.id_webwiew)).loadDataWithBaseURL(null, bean.getActCoent(), "text/html",
				"utf-8", null);
		// A fresh loader has no limits, so key 0 always loads; "ActiveBig" keeps this file apart
		// from the list's small "Active" picture.
		new SyncImageLoader().loadImage(0, bean.getBigImg(), new SyncImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoad(Integer t, Drawable drawable) {
				((ImageView) findViewById(R.id.id_img_pic)).setImageDrawable(drawable);
			}

			@Override
			public void onError(Integer t) {
			}
		}, "ActiveBig" + bean.getID());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide animation as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
