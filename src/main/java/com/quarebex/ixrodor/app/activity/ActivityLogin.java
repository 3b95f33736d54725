/*
 * Runs the member login screen. It checks the phone number and password, sends them to a web
 * service on a background task, and routes the reply through handlerLogin on the main thread. On
 * success it saves or forgets the credentials according to the checkbox. It then submits, one at a
 * time, any orders stored while logged out, loads the user's order details, and closes. State is
 * shared through the App object (login user, login result, order lists and counts) and through two
 * SharedPreferences files: one for saved credentials, one for stored orders and their title list.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.LoginResultBean;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.bean.Order2ResultBean;
import com.quarebex.ixrodor.bean.OrderParticularBean;
import com.quarebex.ixrodor.bean.UserBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.JiamiUtil;
import com.quarebex.ixrodor.util.ZhengZeUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class ActivityLogin extends ActivityBase {
	/**
	 * Application object holding the login and order state shared with other screens; it is set in
	 * onCreate before any task or handler reads it.
	 */
	private App app;
	private LinearLayout layBack;
	private LinearLayout layLogin;
	private LinearLayout layRegister;
	private EditText editUsername;// 手机号
	private EditText editPwd;// 密码
	/**
	 * Its state when login succeeds decides whether setSaved stores the encrypted password or
	 * removes it.
	 */
	private CheckBox checkBox;// 保存密码
	private TextView textForget;// 忘记密码
	private TextView textTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		app = (App) getApplication();
		// initView must run before getSaved, which writes into the EditText and CheckBox fields
		// that initView looks up.
		initView();
		getSaved();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide animation as the back button, and the event
		// is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		layLogin = (LinearLayout) findViewById(R.id.id_lay_login);
		layLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkInput()){
					UserBean user = new UserBean();
					user.setTelphoneNo(editUsername.getText().toString().trim());
					user.setPwd(editPwd.getText().toString().trim());
					beginLogin(user);
				}
			}
		});
		layRegister = (LinearLayout) findViewById(R.id.id_lay_register);
		layRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityLogin.this, ActivityRegister1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		});
		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("会员登录");
		
		editUsername = (EditText) findViewById(R.id.id_edit_user);
		editPwd = (EditText) findViewById(R.id.id_edit_pwd);
		checkBox = (CheckBox) findViewById(R.id.id_checkbox);
		textForget = (TextView) findViewById(R.id.id_text_forget);
		textForget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityLogin.this, ActivityFindPwd1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
			}
		});
	}

	/**
	 * Restores into the form what setSaved stored. The password is decrypted with JiamiUtil; if
	 * decryption throws, the stored text is shown as it is. An empty password skips decryption.
	 */
	private void getSaved() {
		SharedPreferences preferences = getSharedPreferences("QuarebexSaved", MODE_PRIVATE);
		boolean isSavePwd = preferences.getBoolean("isSavePwd", false);
		if (isSavePwd){
			checkBox.setChecked(true);
			String strTelPhone = preferences.getString("telno", "");
			String strPwd = preferences.getString("pwd", "");
			
			if (strPwd != null && strPwd.length() > 0){
				try {
					JiamiUtil des = new JiamiUtil("KEY_HERE");
					strPwd = des.decrypt(strPwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			editUsername.setText(strTelPhone);
			editPwd.setText(strPwd);
		}else{
			checkBox.setChecked(false);
			editUsername.setText("");
			editPwd.setText("");
		}
	}
	
	/**
	 * With isAuto true it stores the phone, the encrypted password and a true flag; otherwise it
	 * keeps the phone, removes the password and stores a false flag. It reads app.getLoginUser(),
	 * so it must run after beginLogin has set that. commit writes synchronously.
	 */
	private void setSaved(boolean isAuto){
		SharedPreferences preferences = getSharedPreferences("QuarebexSaved", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (isAuto){
			editor.putString("telno", app.getLoginUser().getTelphoneNo());
			String strPwd = app.getLoginUser().getPwd();
			try {
				JiamiUtil des = new JiamiUtil("KEY_HERE");
				strPwd =  des.encrypt(strPwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			editor.putString("pwd", strPwd);
			editor.putBoolean("isSavePwd", true);
			
		}else{
			editor.putString("telno", app.getLoginUser().getTelphoneNo());
			editor.remove("pwd");
			editor.putBoolean("isSavePwd", false);
		}
		editor.commit();
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty phone,
	 * phone rejected by ZhengZeUtil.isMobileNO, empty password, password under six characters. For
	 * example, a valid phone with "12345" shows only the six-character toast and returns false.
	 */
	private boolean checkInput() {
		boolean result = false;
		String strPhone = editUsername.getText().toString();
		String strPwd = editPwd.getText().toString();

		if (strPhone.length() == 0){
			showCustomToast("请输入手机号");
		}
		else if (!ZhengZeUtil.isMobileNO(strPhone)){
			showCustomToast("您输入的不是手机号");
		}
		else if (strPwd.length() == 0){
			showCustomToast("请输入密码");
		}else if(strPwd.length() < 6){
			showCustomToast("密码至少六位");
		}
		else{
			result = true;
		}
		return result;
	}
	/**
	 * Sends phone and password as parallel key/value arrays. The reply is split on the method's
	 * Result= marker and the text after it is parsed as JSON; an empty reply or one with no marker
	 * returns false. A parsed reply counts as success here even if its code rejects the login,
	 * because handlerLogin checks the code.
	 */
	private void beginLogin(final UserBean user){
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在登录,请稍后...");
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean retBoolean = false;

				
				String[] keys = {"strUserName","strUserPassWord"};
				String[] values = {user.getTelphoneNo(),user.getPwd()};
				Log.d("", "--------------登录："+user.getTelphoneNo());
				String str = WebService.getWebServiceWithParams("https://service.example/Service.asmx", "Quarebex_CustomInfoLogonSystem", keys, values);
				if (str != null && str.length() > 0){
					String[] results = str.split("Quarebex_CustomInfoLogonSystemResult=");
					if (results != null && results.length > 1){
						Log.d("", "----------------json:"+results[1]);
						LoginResultBean bean = JsonUtil.login(results[1]);
						// The result and the user are both stored before the handler runs, since
						// setSaved and the later requests read them from app.
						app.setLoginResultBean(bean);
						app.setLoginUser(user);
						retBoolean = true;
					}
				}
				return retBoolean;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (!result){
					showCustomToast("登录失败，请重新登录");
				}
				else{
					// The message carries nothing; the handler works only from the result stored
					// in app.
					handlerLogin.sendEmptyMessage(0);
				}
			}
		});
	}
	
	
	/**
	 * Final step of a successful login: it loads the user's order details by logon id into app.
	 * onPostExecute runs whatever the outcome. It counts the list app holds when that list is not
	 * null, shows the login info message and closes the screen.
	 */
	private void getBeans(){
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在登录,请稍后...");
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				String str = WebService.getWebServiceWithParam("http://service.example/Service.asmx", "Quarebex_OrderParticularInfo", "strUserId", app.getLoginResultBean().getLogonId()+"");
				if (str != null && str.length() > 0){
					String[] results = str.split("Quarebex_OrderParticularInfoResult=");
					if (results != null && results.length > 1){
						Log.d("", "----------------json:"+results[1]);
						ArrayList<OrderParticularBean> list = JsonUtil.getOrderParticularList(results[1]);
						app.setListOrderParticularBean(list);
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if(app.getListOrderParticularBean() != null){
					app.setOrderNumsLogin(app.getListOrderParticularBean().size());
				}
				showCustomToast(app.getLoginResultBean().getInfo());
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}
	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the activity.
	 * Code 0 is success, code 1 shows the server's message, and other codes do nothing. A null
	 * result shows the generic failure toast.
	 */
	private Handler handlerLogin= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(app.getLoginResultBean() != null){
				switch (app.getLoginResultBean().getCode()) {
				case 0:
					if(checkBox.isChecked()){
						//保存
						setSaved(true);
					}
					else{
						//不保存
						setSaved(false);
					}
					//登录获取订单成功，并且未登录状态有提交订单，则先提交未登录状态下订单
					if(app.getOrderNumsNotLogin() == 0){
						getBeans();
					}
					else{
						submitNotLoginOrders();
					}
					break;
				case 1:
					showCustomToast(app.getLoginResultBean().getInfo());
					break;
				default:
					break;
				}
				
			}
			else{
				showCustomToast("登录失败，请重新登录");
			}
			
		}
	};
	/**
	 * Title of the stored order being submitted. putOrder2 removes its entry and resets it once
	 * the server accepts the order.
	 */
	private String orderTitle = "";
	/**
	 * The "base64" preferences hold "listtitle", an '@'-separated list of titles, with a Base64
	 * serialized Order2Bean stored under each title. This takes the first title. An unreadable
	 * entry is removed and the method calls itself again. putOrder2 calls it after each accepted
	 * order, so orders go one at a time until the list is empty and getBeans runs. For example, a
	 * stored "@" splits into an empty array and goes straight to getBeans.
	 */
	private void submitNotLoginOrders(){
		SharedPreferences preferences = getSharedPreferences("base64",MODE_PRIVATE);
		String strSaved = preferences.getString("listtitle", "");
		Log.d("", "----------记录："+strSaved);
		if(strSaved.length() > 0){
			String[] strs = strSaved.split("@");
			if(strs != null && strs.length > 0){
				//提交第一个
				orderTitle = strs[0];
				Log.d("", "--------orderTitle:"+orderTitle);
				Order2Bean order2Bean = readObject(orderTitle);
				if(order2Bean != null){
					putOrder2(order2Bean);
				}
				else{	
					Log.d("", "--------readObject:为空");
					clearOrderByTitle(orderTitle);
					submitNotLoginOrders();
				}
			}
			else{
				getBeans();
			}
		}
		else{
			getBeans();
		}
	}
	private void clearOrderByTitle(String pStr){
		SharedPreferences preferences = getSharedPreferences("base64", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(pStr);
		editor.commit();
		String listtitle = preferences.getString("listtitle", "").trim();
		Log.d("", "---------开始得到的标题是："+listtitle);
		listtitle = ("@" + listtitle + "@").replace("@" + pStr + "@", "@").trim();
		Log.d("", "---------去掉指定的标题后："+listtitle);
		if(listtitle.length() > 0){
			// Doubled separators left by empty entries collapse to one.
			if(listtitle.contains("@@")){
				listtitle = listtitle.replace("@@", "@");
			}
			listtitle = sideTrim(listtitle, "@");

		}
		Log.d("", "---------保存的标题为："+listtitle);
		editor.putString("listtitle", listtitle);
		editor.commit();
	}


	/**
	 * Decodes the Base64 text stored under the title and deserializes it with Java serialization.
	 * A missing entry, or a read or class error, gives null, which submitNotLoginOrders treats as
	 * unreadable.
	 */
	public Order2Bean readObject(String pStr) {
		Order2Bean object = null;
		String productBase64 = getSharedPreferences("base64", MODE_PRIVATE).getString(pStr, "");
		if (productBase64 == "") {
			object = null;
		} else {
			byte[] base64 = org.apache.commons.codec.binary.Base64.decodeBase64(productBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			try {
				ObjectInputStream bis = new ObjectInputStream(bais);
				try {
					object = (Order2Bean) bis.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return object;
	}

	private void putOrder2(final Order2Bean bean){
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在提交订单,请稍后...");
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				app.setOrder1ResultBean(null);
				
				// Keys and values are matched by position, so both arrays must keep the same
				// nine-item order.
				String[] keys = {"strProductId","strStandId","strSaleNum","strSalesPrice","strTotalPrice","strFid","strUserId","packaging","Color"};
				String[] values = {bean.getStrProductId(),bean.getStandId()+"",bean.getStrSaleNum(),bean.getStrSalesPrice(),bean.getStrTotalPrice(),bean.getStrFid(),app.getLoginResultBean().getLogonId()+""
						,bean.getPickage(),bean.getColor()};
				String str = WebService.getWebServiceWithParams("http://service.example/Service.asmx", "Quarebex_OrderXiangQingToSqlDbInfo", keys, values);
				if (str != null && str.length() > 0){
					String[] results = str.split("Quarebex_OrderXiangQingToSqlDbInfoResult=");
					if (results != null && results.length > 1){
						Log.d("", "----------------json:"+results[1]);
						Order2ResultBean bean = JsonUtil.putOrder2(results[1]);
						app.setOrder2ResultBean(bean);
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// A missing reply, a null result or a non-zero code counts as failure. The loop
				// then stops, the order stays stored and the screen stays open.
				if (!result || app.getOrder2ResultBean() == null || app.getOrder2ResultBean().getCode() != 0){
					showCustomToast("提交失败，请重新提交！");
				}
				else{
					// The title is removed before the next call so that call reads the following
					// title instead of resubmitting this one.
					if(orderTitle.length() > 0){
						clearOrderByTitle(orderTitle);	
						orderTitle = "";
					}
					submitNotLoginOrders();
				}
			}
		});
	}

	private static String sideTrim(String stream, String trimstr) {  
		if (stream == null || stream.length() == 0 || trimstr == null || trimstr.length() == 0) {  
			return stream;  
		}  
		Pattern pattern = Pattern.compile ("[" + trimstr + "]*+", Pattern.CASE_INSENSITIVE);  
		StringBuffer buffer = new StringBuffer (stream).reverse();  
		Matcher matcher = pattern.matcher (buffer);  
		if (matcher.lookingAt()) {  
			int epos = matcher.end();  
			stream = new StringBuffer (buffer.substring (epos)).reverse().toString();   
		}  
		matcher = pattern.matcher (stream);  
		if (matcher.lookingAt()) {  
			int epos = matcher.end();  
			stream = stream.substring (epos);  
		}  
		return stream;  
	}  

}
