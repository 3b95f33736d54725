/*
 * Runs the first step of password recovery. It checks a phone number and an SAP entry, stores them
 * on the App object as the find-password user, and verifies them with a web service call inside an
 * AsyncTask. The reply is cut at its result marker, and the JSON after the marker is parsed into a
 * CheckSAPResultBean. That bean is parked on App, where onPostExecute reads it back to choose
 * between a toast and moving on to ActivityFindPwd2. ActivityFindPwd2 later reads the
 * find-password user stored here.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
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
import com.quarebex.ixrodor.bean.CheckSAPResultBean;
import com.quarebex.ixrodor.bean.UserBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.ZhengZeUtil;
import com.quarebex.ixrodor.webservice.WebService;

public class ActivityFindPwd1 extends ActivityBase {

	private EditText editUsername, editSAP;
	private LinearLayout layNext;
	private TextView textCancel;
	private App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd1);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with a slide-out animation, and the event is still
		// passed on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		// Both the stored user and the verification result live on this App instance, so it must
		// be fetched before any click can fire.
		app = (App) getApplication();

		layNext = (LinearLayout) findViewById(R.id.id_lay_next);
		layNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (checkInput()) {
					UserBean user = new UserBean();
					// Values are trimmed here, but checkInput tests the untrimmed text, so an SAP
					// field holding only spaces passes the check and is sent as an empty string.
					user.setTelphoneNo(editUsername.getText().toString().trim());
					user.setSapNo(editSAP.getText().toString().trim());
					// The user is stored before the request so that the next screen can still read
					// the phone number after this activity finishes.
					app.setFindPwdUser(user);

					checkSAP(user);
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
		
		// These lookups come after the listeners are attached, which works because the listeners
		// read the fields only when clicked, after initView has returned.
		editUsername = (EditText) findViewById(R.id.id_edit_user);
		editSAP = (EditText) findViewById(R.id.id_edit_sap);
	}

	/**
	 * The checks run in order and stop at the first failure, which shows its own toast. The method
	 * returns true only when the phone is non-empty, ZhengZeUtil.isMobileNO accepts it, and the
	 * SAP text is non-empty.
	 */
	private boolean checkInput() {
		boolean result = false;
		String strPhone = editUsername.getText().toString();
		String strSap = editSAP.getText().toString();
		if (strPhone.length() == 0) {
			showCustomToast("请输入手机号");
		} else if (!ZhengZeUtil.isMobileNO(strPhone)) {
			showCustomToast("您输入的不是手机号");
		}else if (strSap.length() == 0) {
			showCustomToast("请输入SAP编号");
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * The task is handed to putAsyncTask from ActivityBase. The loading dialog opened in
	 * onPreExecute is always closed in onPostExecute, whatever the outcome.
	 */
	private void checkSAP(final UserBean user){
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在验证,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Keys and values pair up by index as the service's parameter names.
				String[] keys={"strUserName","strSAPNum"};
				String[] values={user.getTelphoneNo(),user.getSapNo()};
				Log.d("", "--------------验证SAP："+user.getSapNo());
				String result=WebService.getWebServiceWithParams(
						"https://service-host.example/Service.asmx", 
						"Quarebex_VerificationSAPNumIsRight", 
						keys, 
						values);
				if(result!=null&&result.length()>0){
					// the JSON payload follows the "<method>Result=" marker in the response
					String[] strs=result.split("Quarebex_VerificationSAPNumIsRightResult=");
					// split returns the whole string as a single element when the marker is
					// absent, so a length above 1 means the marker was found.
					if(strs!=null&&strs.length>1){
						Log.d("", "----------------json:"+strs[1]);
						CheckSAPResultBean resultBean=JsonUtil.checkSAP(strs[1]);
						// The parsed result reaches the UI thread through App rather than through
						// the return value, and true only means a reply was parsed, not that
						// verification passed.
						app.setCheckSAPResultBean(resultBean);
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
				
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// False covers both an empty reply and a reply without the marker, and both show
				// the same retry toast.
				if(!result){
					showCustomToast("验证超时，请重试！");
				}else{
					CheckSAPResultBean bean=app.getCheckSAPResultBean();
					if(bean!=null){
						// Code 0 means success. Any other code shows the server's info text, and a
						// null bean from the parser falls through to the generic failure toast.
						if(bean.getCode()==0){
							showCustomToast("验证成功！");
							Intent intent=new Intent();
							intent.setClass(ActivityFindPwd1.this, ActivityFindPwd2.class);
							startActivity(intent);
							// Finishing after startActivity removes this screen, so going back
							// from step two does not return here.
							finish();
							
							overridePendingTransition(R.anim.dync_in_from_right,R.anim.dync_out_to_left);
						}else{
							showCustomToast(bean.getInfor());
						}
					}else{
						showCustomToast("验证失败，请重试！");
					}
				}
			}			
		};
		putAsyncTask(task);
	}
}
