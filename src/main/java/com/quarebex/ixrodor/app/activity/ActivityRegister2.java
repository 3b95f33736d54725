/*
 * Second registration step. It takes the phone and password from the UserBean that
 * ActivityRegister1 left on App, and collects a company name, an optional SAP number,
 * province/city/district from CitySelect1Activity, and a landline. checkInput builds the bean, and
 * beginSubmit sends it in an AsyncTask to one of two web-service methods, chosen by whether an SAP
 * number was entered. The parsed RegisterResultBean is stored on App and read back in
 * onPostExecute to show the outcome, with whichType telling which path ran.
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
import com.quarebex.ixrodor.bean.RegisterResultBean;
import com.quarebex.ixrodor.bean.UserBean;
import com.quarebex.ixrodor.city.City;
import com.quarebex.ixrodor.city.CitySelect1Activity;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

public class ActivityRegister2 extends ActivityBase
{
	private App app;
	private TextView textCancel;
	private TextView textSubmit;
	private TextView textTelPhone;
	/**
	 * Read from App in initView and dereferenced there for the phone label, so this screen needs
	 * step one to have run first.
	 */
	private UserBean pUserBean;//注册用户基本信息
	/**
	 * Sent with each picker request and replaced by the one that comes back, so the picker
	 * receives the previous choice.
	 */
	private City city;//选择的城市
	private TextView textProvince;
	private TextView textCity;
	private TextView textXianqu;
	private LinearLayout layProvince;
	private LinearLayout layCity;
	private LinearLayout layXianqu;
	private EditText editSap;
	private EditText editName;
	private EditText editCallNo;
	/**
	 * 1 means submitted with an SAP number, 2 without; it is written in doInBackground and read in
	 * onPostExecute, which AsyncTask runs after the background work.
	 */
	private int whichType = 1;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		city = new City();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){    	
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView()
	{
		app = (App)getApplication();
		pUserBean = app.getRegisterUser();
		textCancel = (TextView)findViewById(R.id.id_text_cancel);
		textCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		textSubmit = (TextView)findViewById(R.id.id_text_submit);
		textSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//提交
				UserBean bean = checkInput();
				if(bean != null)
				{
					// Phone and password come from step one; if pUserBean is null, nothing is sent
					// and no message is shown.
					if(pUserBean != null)
					{
						bean.setTelphoneNo(pUserBean.getTelphoneNo());
						bean.setPwd(pUserBean.getPwd());
						beginSubmit(bean);
					}
				}
			}
		});
		
		textTelPhone = (TextView)findViewById(R.id.id_text_tel);
		textTelPhone.setText(pUserBean.getTelphoneNo());
		
		textProvince = (TextView)findViewById(R.id.id_text_province);
		textCity = (TextView)findViewById(R.id.id_text_city1);
		textXianqu = (TextView)findViewById(R.id.id_text_xianqu);
		
		editSap =  (EditText)findViewById(R.id.id_edit_sap);
		editName = (EditText)findViewById(R.id.id_edit_name);
		editCallNo = (EditText)findViewById(R.id.id_edit_callno);
		
		layProvince = (LinearLayout)findViewById(R.id.id_lay_province);
		layCity = (LinearLayout)findViewById(R.id.id_lay_city);
		layXianqu = (LinearLayout)findViewById(R.id.id_lay_xianqu);
		// All three rows open the same picker with request code 1, so any of them can change all
		// three place fields.
		layProvince.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent(ActivityRegister2.this, CitySelect1Activity.class);
				in.putExtra("city", city);
				startActivityForResult(in, 1);
			}
		});
		layCity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent(ActivityRegister2.this, CitySelect1Activity.class);
				in.putExtra("city", city);
				startActivityForResult(in, 1);
			}
		});
		layXianqu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent(ActivityRegister2.this, CitySelect1Activity.class);
				in.putExtra("city", city);
				startActivityForResult(in, 1);
			}
		});
	}


	/** 处理城市选择结果 */
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data)
 	{
 	    super.onActivityResult(requestCode, resultCode, data);
 	    // Only result code 8 for request 1 is handled; any other result leaves city and the labels
 	    // as they were.
 	    if(resultCode==8 && requestCode==1)
 	    {
 	        city = data.getParcelableExtra("city");
 	        // A null part clears its label, and checkInput then refuses submission on that empty
 	        // label.
 	        if(city.getProvince() != null)
 	        {
 	        	textProvince.setText(city.getProvince());
 	        }else
 	    	{
 	        	textProvince.setText("");
 	    	}
 	        if(city.getCity() != null)
 	        {
 	        	textCity.setText(city.getCity());
 	        }else
 	    	{
 	        	textCity.setText("");
 	    	}
 	        if(city.getDistrict() != null)
 	        {
 	        	textXianqu.setText(city.getDistrict());
 	        }else
 	    	{
 	        	textXianqu.setText("");
 	    	}
 	    }
 	}
	
	/**
	 * 检查输入
	 */
	private UserBean checkInput()
	{
		// Returns null after one toast for the first missing field, in this order: name, province,
		// city, district, landline. The SAP number is optional; when empty it becomes fifteen
		// zeros, which beginSubmit uses to choose the no-SAP path.
		UserBean bean = new UserBean();
		if(editSap.getText().toString().trim().length()==0)
		{
			bean.setSapNo("000000000000000");
		}else
		{
			bean.setSapNo(editSap.getText().toString().trim());
		}
		if(editName.getText().toString().trim().length()==0)
		{
			showCustomToast("请输入客户名称");
			bean = null;
		}else
		{
			bean.setName(editName.getText().toString().trim());
			if(textProvince.getText().toString().trim().length()==0)
			{
				showCustomToast("请选择省份");
				bean = null;
			}else
			{
				bean.setProvince(textProvince.getText().toString().trim());
				if(textCity.getText().toString().trim().length()==0)
				{
					showCustomToast("请选择城市");
					bean = null;
				}else
				{
					bean.setCity(textCity.getText().toString().trim());
					if(textXianqu.getText().toString().trim().length()==0)
					{
						showCustomToast("请选择县\\区");
						bean = null;
					}else
					{
						bean.setXianqu(textXianqu.getText().toString().trim());
						if(editCallNo.getText().toString().trim().length()==0)
						{
							showCustomToast("请输入固定电话号码");
							bean = null;
						}else
						{
							bean.setCallNo(editCallNo.getText().toString().trim());
						}
					}
				}
			}
		}
		return bean;
	}
	/**
	 * 开始提交注册信息
	 */
	private void beginSubmit(final UserBean user)
	{
		putAsyncTask(new AsyncTask<Void,Void,Boolean>(){
			@Override 
			protected void onPreExecute() {                
				super.onPreExecute();
				showLoadingDialog("正在提交,请稍后...");
			}
			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean retBoolean = false;
				String[] paramsName = {"strUserName","strPassWord","strSAPnum",
						"strCompanyName","strProvinces","strCity","strCounty","strFixedPhone",};
				String[] paramsValue = new String[paramsName.length];
				paramsValue[0] = user.getTelphoneNo();
				paramsValue[1] = user.getPwd();
				paramsValue[2] = user.getSapNo();
				paramsValue[3] = user.getName();
				paramsValue[4] = user.getProvince();
				paramsValue[5] = user.getCity();
				paramsValue[6] = user.getXianqu();
				paramsValue[7] = user.getCallNo();
				// Anything other than the fifteen-zero placeholder counts as a real SAP number and
				// goes to the first service method.
				if(!user.getSapNo().equals("000000000000000"))
				{
					Log.d("","--------------注册用户有sap："
							+user.getTelphoneNo()+","
							+user.getSapNo()+","
							+user.getName()+","
							+user.getProvince()+","
							+user.getCity()+","
							+user.getXianqu()+","
							+user.getCallNo()
							);
					whichType = 1;
					String json = WebService.getWebServiceWithParams(
							"https://catalog.vendor.example/Service.asmx",
							"Quarebex_RegisterCustomInfoToSqlDb",paramsName,paramsValue);
					if(json != null  && json.length()>0)
					{
						// The payload follows "Quarebex_RegisterCustomInfoToSqlDbResult=", so the
						// JSON is at index 1; a reply without that marker leaves retBoolean false.
						String[] strJson = json.split("Quarebex_RegisterCustomInfoToSqlDbResult=");
						if(strJson != null && strJson.length>1)
						{
							Log.d("","----------------json:"+strJson[1]);
							RegisterResultBean bean = JsonUtil.register(strJson[1]);
							app.setRegisterResultBean(bean);
							retBoolean = true;
						}
					}
				}else
				{
					// The no-SAP path calls a second method name and sends "0000" as the SAP
					// parameter instead of the fifteen-zero placeholder.
					whichType = 2;
					paramsName = new String[]{"strUserName","strPassWord","strSAPnum",
							"strCompanyName","strProvinces","strCity","strCounty","strFixedPhone",};
					paramsValue = new String[paramsName.length];
					paramsValue[0] = user.getTelphoneNo();
					paramsValue[1] = user.getPwd();
					paramsValue[2] = "0000";
					paramsValue[3] = user.getName();
					paramsValue[4] = user.getProvince();
					paramsValue[5] = user.getCity();
					paramsValue[6] = user.getXianqu();
					paramsValue[7] = user.getCallNo();
					Log.d("","--------------注册用户无sap：");
					//无sap用户
					String json = WebService.getWebServiceWithParams(
							"https://catalog.vendor.example/Service.asmx",
							"Quarebex_RegisterCustomInfoToSqlDb2",paramsName,paramsValue);
					if(json != null  && json.length()>0)
					{
						String[] strJson = json.split("Quarebex_RegisterCustomInfoToSqlDb2Result=");
						if(strJson != null && strJson.length>1)
						{
							Log.d("","----------------json:"+strJson[1]);
							RegisterResultBean bean = JsonUtil.register(strJson[1]);
							app.setRegisterResultBean(bean);
							retBoolean = true;
						}
					}
				}
				// True only means a payload was parsed; the server's verdict is in the code of the
				// RegisterResultBean.
				return retBoolean;
			}
			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				dismissLoadingDialog();
				if(!result)
				{
					showCustomToast("注册失败，请重试");
				}else
				{
					if(app.getRegisterResultBean()!= null)
					{
						// Code 0 is success, and both paths then finish with different toasts: log
						// in for the SAP path, await review for the other. Any other code shows
						// the server's info text and keeps the screen open for correction.
						if(app.getRegisterResultBean().getCode() == 0)
						{//注册成功
							switch (whichType) 
							{
								case 1://有SAP提交
									showCustomToast("注册成功，请登录！");
									finish();
									break;
								case 2://无SAP提交
									showCustomToast("已提交后台审核，请耐心等待！");
									finish();
									break;
							}
						}else
						{
							switch (whichType) 
							{
								case 1://有SAP提交
									showCustomToast(app.getRegisterResultBean().getInfo());
									break;
								case 2://无SAP提交
									showCustomToast(app.getRegisterResultBean().getInfo());
									break;
							}
						}
					}else
					{
						// Reached when a payload was found but the stored result bean is null.
						showCustomToast("注册失败，请重试！");
					}
				}
			}
		});
	}
	
}
