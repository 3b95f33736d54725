/*
 * Shows the series of one brand, received from the brand list as an intent extra, along with the
 * cart badge and buttons for the cart and search screens. getBeans fetches every series for that
 * brand in one request, stores the list in App and fills the adapter. The adapter is attached to
 * the ListView only after that data arrives. A tap reads the series at that position from App's
 * stored list and opens its product list.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.BrandSeriesAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.PreviewBrandBean;
import com.quarebex.ixrodor.bean.PreviewBrandSeriesBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

/**
 * 产品系列列表 
 */
public class ActivityPreviewBrandSeriesList extends ActivityBase implements AdapterView.OnItemClickListener
{
	private static final int REFRESH_LIST = 0X10001;
	
	private App app;								//全局变量
	private ListView listView;	
	private LinearLayout layBack;
	private TextView textTitle;						//标题栏
	private BrandSeriesAdapter adapter;				//适配器
	/**
	 * Set in onCreate from the "PreviewBrandBean" extra; it is null if the extra is missing.
	 */
	private PreviewBrandBean bean = null;			//记录上个页面传递过来的实体信息
	private Button btnCar;							//购物车
	private Button btnLook;							//搜索
	private TextView textCarNums;					//记录购物车产品数量
	
	//处理其他信息
	private Handler pichandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (!Thread.currentThread().isInterrupted())
			{
				handleOtherMessage(msg.what);
			}
		}
	};
	
	/**
	 * 生命周期
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewbrandseries);	
		// Read before init and getBeans, because the title uses the brand name and the request
		// uses its ID.
		bean = (PreviewBrandBean)getIntent().getSerializableExtra("PreviewBrandBean");
		init();
		getBeans();
	}	
	
	protected void onResume()
	{
		// Depends on app, which init assigns during onCreate; onCreate always runs before
		// onResume.
		showCarNums();
		
		super.onResume();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);  	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 展示购物车内商品个数
	 */
	private void showCarNums()
	{

		// A login result with code 0 selects the logged-in cart count; otherwise the local count
		// is used. A count of 0 hides the badge.
		if(app.getLoginResultBean() != null && app.getLoginResultBean().getCode() == 0)			
		{
			if(app.getOrderNumsLogin() == 0)
			{
				textCarNums.setVisibility(View.GONE);
			}
			else
			{
				textCarNums.setVisibility(View.VISIBLE);
				textCarNums.setText(app.getOrderNumsLogin() + "");
			}
		}
		else 		//未登录，登陆失败
		{
			if(app.getOrderNumsNotLogin() == 0)
			{
				textCarNums.setVisibility(View.GONE);
			}
			else
			{
				textCarNums.setVisibility(View.VISIBLE);
				textCarNums.setText(app.getOrderNumsNotLogin() + "");
			}
		}
	}
	
	
	/**
	 * 初始化
	 */
	private void init()
	{
		// app is assigned here, so init must run before showCarNums or any click handler reads it.
		app = (App)getApplication();
		textTitle = (TextView)findViewById(R.id.id_text_title);
		// When there is no bean or no name, the title keeps the text set by the layout.
		if(bean != null && bean.getBrandName() != null)
		{
			textTitle.setText(bean.getBrandName());
		}
		layBack = (LinearLayout)findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);  
			}
		});
		
		listView = (ListView)findViewById(R.id.viewList);
		adapter = new BrandSeriesAdapter(ActivityPreviewBrandSeriesList.this, listView);
		// The adapter is not attached here; onPostExecute attaches it after the first successful
		// load.
		listView.setOnItemClickListener(ActivityPreviewBrandSeriesList.this);

		textCarNums = (TextView)findViewById(R.id.id_text_car_nums);
		btnCar = (Button)findViewById(R.id.id_btn_car);
		btnLook = (Button)findViewById(R.id.id_btn_look);
		btnCar.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				if(app.getLoginResultBean() != null && app.getLoginResultBean().getCode() == 0)			
				{
					intent.setClass(ActivityPreviewBrandSeriesList.this, ActivityOrderParticular.class);
					startActivity(intent);
				}
				else 		//未登录，登陆失败
				{
					intent.setClass(ActivityPreviewBrandSeriesList.this, ActivityOrderParticularLocal.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left); 
			}
		});
		
		btnLook.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(ActivityPreviewBrandSeriesList.this, ActivitySearch.class);
				startActivity(intent);
				overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left); 
			}
		});
	}
	
	/**
	 * 发送消息
	 */
	public void sendMessage(int flag)
	{
		pichandler.sendEmptyMessage(flag);
	}

	/**
	 * 处理收到的消息
	 */
	protected void handleOtherMessage(int flag)
	{
		switch (flag)
		{
			case REFRESH_LIST: //重新填充Adapter
				adapter.notifyDataSetChanged();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes App's stored series list, which is the same list given to the adapter
		// in onPostExecute, so rows and entries line up.
		PreviewBrandSeriesBean bean = app.getListBrandSeriesBean().get(position);
		Log.d("", "------------点击：" + bean.getBrandName() + "," + bean.getID());
		
		Intent intent = new Intent();
		intent.setClass(ActivityPreviewBrandSeriesList.this, ActivityProductList.class);
		
		Bundle bundle = new Bundle();  
		bundle.putSerializable("PreviewBrandSeriesBean", bean);  
		intent.putExtras(bundle);
		
		startActivity(intent);
		overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);		
	}
	
	public static final int SHOW_STR_TOAST = 0;
	public static final int SHOW_RES_TOAST = 1;
	/**
	 * 获取列表信息
	 */
	private void getBeans()
	{
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>()
		{
			protected void onPreExecute()
			{
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}
			protected Boolean doInBackground(Void... params)
			{
				// One request with no paging; the brand ID is sent as text under the parameter
				// "strFid".
				String json = WebService.getWebServiceWithParam("http://catalog.service-host.example/Service.asmx", 
						"Quarebex_PreviewBrandSeries", 
						"strFid",
						String.valueOf(bean.getID()));
				if(json != null && json.length() > 0)
				{
					// The JSON is the text after the result marker; a response without it counts
					// as a failed load.
					String[] strJson = json.split("Quarebex_PreviewBrandSeriesResult=");
					if(strJson != null && strJson.length > 1)
					{
						Log.d("", "----------------json:" + strJson[1]);
						ArrayList<PreviewBrandSeriesBean> list = JsonUtil.getBrandSeriesList(strJson[1]);
						app.setListBrandSeriesBean(list);
						return true;
					}
				}
				
				// Reached when the response is null or empty, or lacks the marker.
				return false;
			}
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				dismissLoadingDialog();
				
				if(!result)
				{
					showCustomToast("数据加载失败...");
					return;
				}
				
				if(app.getListBrandSeriesBean() != null)
				{
					// An empty result only shows a toast, and the list stays without an adapter.
					if(app.getListBrandSeriesBean().size() == 0)
					{
						showCustomToast("此产品系列无数据！");
					}
					else
					{
						adapter.addBean(app.getListBrandSeriesBean());
						// Attaching the adapter here makes the ListView draw the rows just added.
						listView.setAdapter(adapter);
					}
				}
			}
		};
		putAsyncTask(asyncTask);
	}
}
