/*
 * First registration step. It collects a mobile number and password, validates them, and on
 * success stores them as a UserBean on the App object before moving to ActivityRegister2, which
 * reads that bean back. Cancel and back both close the screen with the slide-down animation.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.UserBean;
import com.quarebex.ixrodor.util.ZhengZeUtil;

public class ActivityRegister1 extends ActivityBase
{
	private TextView textCancel;
	private EditText editUsername;
	private EditText editPwd;
	private LinearLayout layNext;
	private App app;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){    	
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			// 在finish()后面调用， 这样activity就有了切换效果   
            overridePendingTransition(
            R.anim.in_from_up, R.anim.out_to_down);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView()
	{
		app = (App)getApplication();
		layNext = (LinearLayout)findViewById(R.id.id_lay_next);
		layNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The bean is saved on App before the next screen starts, because
				// ActivityRegister2 reads it while setting up; finishing here means back from step
				// two does not return to this screen.
				if(checkInput())
				{
					UserBean bean = new UserBean();
					// The stored values are trimmed, while checkInput tests the raw text.
					bean.setTelphoneNo(editUsername.getText().toString().trim());
					bean.setPwd(editPwd.getText().toString().trim());
					app.setRegisterUser(bean);
					Intent intent = new Intent();
					intent.setClass(ActivityRegister1.this,ActivityRegister2.class);
					startActivity(intent);
					finish();
					overridePendingTransition(
				            R.anim.dync_in_from_right, 
				            R.anim.dync_out_to_left);
				}
			}
		});
		textCancel = (TextView)findViewById(R.id.id_text_cancel);
		textCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				// 在finish()后面调用， 这样activity就有了切换效果   
				overridePendingTransition(
			            R.anim.in_from_up, R.anim.out_to_down);
			}
		});
		editUsername = (EditText)findViewById(R.id.id_edit_user);
		editPwd = (EditText)findViewById(R.id.id_edit_pwd);
	}
	/**
	 * 检查输入
	 */
	private boolean checkInput()
	{
		// Stops at the first failure, showing one toast: empty phone, phone rejected by
		// ZhengZeUtil.isMobileNO, empty password, or a password shorter than six characters (for
		// example, "abc12" has five and is refused).
		String strPhone = editUsername.getText().toString();
		String strPwd = editPwd.getText().toString();
		if(strPhone.length() == 0)
		{
			showCustomToast("请输入手机号");
			return false;
		}else
		{
			if(!ZhengZeUtil.isMobileNO(strPhone))
			{
				showCustomToast("您输入的不是手机号");
				return false;
			}
		}
		if(strPwd.length() == 0)
		{
			showCustomToast("请输入密码");
			return false;
		}else
		{
			if(strPwd.length() < 6)
			{
				showCustomToast("密码至少六位");
				return false;
			}
		}
		return true;
	}
}
