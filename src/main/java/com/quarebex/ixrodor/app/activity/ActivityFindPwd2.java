/*
 * Runs the second step of password recovery, using the phone number that the first step stored on
 * App. It checks that the two password fields match, then sends the phone number and the new
 * password to the reset service in an AsyncTask. Parsing mirrors the first step: the JSON after
 * the result marker becomes a ReSetPwdResultBean stored on App, which onPostExecute reads to
 * decide whether to toast an error or finish.
 */
package com.quarebex.ixrodor.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ReSetPwdResultBean;
import com.quarebex.ixrodor.bean.UserBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

public class ActivityFindPwd2 extends ActivityBase {

	/**
	 * This field is filled from App in initView, and only its phone number is used.
	 */
	private UserBean userbean = null;
	private EditText editPwd1, editPwd2;
	private LinearLayout layOK;
	private TextView textCancel;
	private App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd2);
		initView();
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

	private void initView() {
		app = (App) getApplication();
		userbean = app.getFindPwdUser();

		layOK = (LinearLayout) findViewById(R.id.id_lay_ok);
		layOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (checkInput()) {
					// A fresh UserBean holding the phone number and the new password is built,
					// rather than editing userbean, and is stored as the second find-password user
					// before sending.
					UserBean user = new UserBean();
					user.setTelphoneNo(userbean.getTelphoneNo());
					// The trimmed value is sent, which matches what checkInput compared.
					user.setPwd(editPwd1.getText().toString().trim());

					app.setFindPwdUser2(user);
					resetPwd(user);
				}
			}
		});
		textCancel = (TextView) findViewById(R.id.id_text_cancel);
		textCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		editPwd1 = (EditText) findViewById(R.id.id_edit_pwd1);
		editPwd2 = (EditText) findViewById(R.id.id_edit_pwd2);
	}

	/**
	 * Both fields are trimmed before comparing, so "abc " and "abc" count as equal. The first
	 * failing check shows its toast and the method returns false.
	 */
	private boolean checkInput() {
		boolean result = false;
		String strPwd1 = editPwd1.getText().toString().trim();
		String strPwd2 = editPwd2.getText().toString().trim();
		if (strPwd1.length() == 0) {
			showCustomToast("请输入密码");
		} else if (strPwd2.length() == 0) {
			showCustomToast("请输入确认密码");
		} else if (!strPwd1.equals(strPwd2)) {
			showCustomToast("两次输入密码不一致");
		} else {
			result = true;
		}
		return result;
	}

	private void resetPwd(final UserBean user) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在验证,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Keys and values pair up by index as the service's parameter names.
				String[] keys = { "strUserName", "strNewPassWord" };
				String[] values = { user.getTelphoneNo(), user.getPwd() };
				Log.d("", "--------------重设密码：" + user.getTelphoneNo());
				String result = WebService.getWebServiceWithParams(
						"https://service-host.example/Service.asmx", "Quarebex_RetrievePasswordCustomInfo",
						keys, values);
				if (result != null && result.length() > 0) {
					// the JSON payload follows the "<method>Result=" marker in the response
					String[] strs = result.split("Quarebex_RetrievePasswordCustomInfoResult=");
					// A length above 1 means the marker was present, and only the text after it is
					// parsed.
					if (strs != null && strs.length > 1) {
						Log.d("", "----------------json:" + strs[1]);
						ReSetPwdResultBean resultBean = JsonUtil
								.resetPwd(strs[1]);
						app.setReSetPwdResultBean(resultBean);
						// True only means a reply was parsed, and the actual outcome is read from
						// the bean stored on App.
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}

			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// An empty reply and a reply missing the marker both end up in this single retry
				// toast.
				if (!result) {
					showCustomToast("修改密码超时，请重试！");
				} else {
					ReSetPwdResultBean bean = app.getReSetPwdResultBean();
					if (bean != null) {
						// Code 0 means success. Since the first step already finished itself,
						// finishing here returns to the screen that opened the first step, with no
						// custom transition.
						if (bean.getCode() == 0) {
							showCustomToast("修改密码成功！");
							finish();
						} else {
							showCustomToast(bean.getInfor());
						}
					} else {
						showCustomToast("密码修改失败，请重试！");
					}
				}
			}
		};
		putAsyncTask(task);
	}
}
