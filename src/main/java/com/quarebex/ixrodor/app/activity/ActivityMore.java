/*
 * Shows the extra menu. Pressing back or tapping the more panel finishes it with a slide out
 * downward. All three rows share onClick, which picks the target screen by view id and opens it
 * with a right-to-left slide.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrodor.product.R;

public class ActivityMore extends Activity implements OnClickListener {

	private RelativeLayout layShare,layJikan,layShouhou;
	private LinearLayout layMore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_up, R.anim.out_to_down);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		layShare = (RelativeLayout)findViewById(R.id.id_lay_share);
		layJikan = (RelativeLayout)findViewById(R.id.id_lay_jikan);
		layShouhou = (RelativeLayout)findViewById(R.id.id_lay_shouhou);
		
		layShare.setOnClickListener(this);
		layJikan.setOnClickListener(this);
		layShouhou.setOnClickListener(this);
		
		// 隐藏更多
		layMore = (LinearLayout) findViewById(R.id.id_lay_more);
		layMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_up, R.anim.out_to_down);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		// The cases match layout ids, and each registered row sets the class to open before the
		// shared startActivity call below.
		switch(v.getId()){
		case R.id.id_lay_share:
			intent.setClass(this, ActivityDoubleWin.class);
			
			break;
		case R.id.id_lay_jikan:
			intent.setClass(this, ActivityNewQuarterly.class);
			
			break;
		case R.id.id_lay_shouhou:
			intent.setClass(this, ActivityAfterSale.class);
			
			break;
		}
		
		startActivity(intent);
		
		overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
	}
	
}
