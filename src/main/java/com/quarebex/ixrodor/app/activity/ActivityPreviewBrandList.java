/*
 * Shows a paged list of product brands, a cart-count badge, and buttons that open the cart or the
 * search screen. getBeans runs a background task that picks a page number, fetches that page from
 * the web service and stores it in App. onPostExecute then appends the stored page to the adapter.
 * Scrolling to the bottom calls getBeans again. The static Constants.ListPreviewBrandList and
 * SHOW_TOAST are shared between the task's background step and its UI step. Tapping a brand opens
 * its series list and passes the tapped bean along.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.PreviewBrandAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.PreviewBrandBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.Constants;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

/**
 * 产品品牌列表
 */
public class ActivityPreviewBrandList extends ActivityBase implements AdapterView.OnItemClickListener
{
	/**
	 * The only message value handleOtherMessage acts on; any other value sent through sendMessage
	 * is ignored.
	 */
	private static final int REFRESH_LIST = 0X10001;
	
	private App app;						//全局变量
	private ListView listView;	
	private LinearLayout layBack;
	private TextView textTitle;				//标题栏
	private PreviewBrandAdapter adapter;	//适配器
	private Button btnCar;					//购物车
	private Button btnLook;					//搜索
	private TextView textCarNums;			//记录购物车产品数量
	/**
	 * Counts "no more data" toasts; onResume resets it, so that toast shows at most once per
	 * resume however often the user scrolls to the bottom.
	 */
	private int showNums = 0;				//Toast提示语，控制次数
	
	
	//处理其他信息
	private Handler pichandler = new Handler()
	{
		// The handler is created with the activity on the UI thread, so messages are handled there
		// and handleOtherMessage may touch the adapter.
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
		setContentView(R.layout.activity_previewbrandlist);	
		app = (App)getApplication();
		// Clears any page left in App from an earlier visit before the first load starts.
		app.setListPreviewBrandBean(null);
		// init must run before getBeans, because the task reads and fills the adapter that init
		// creates.
		init();
		getBeans();
	}	
	
	protected void onResume()
	{
		showNums = 0;		//控制Toast点击时显示一次
		// Re-read on every resume, so the badge picks up cart changes made on the cart or other
		// screens.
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
		// A login result with code 0 counts as logged in and selects the logged-in cart count;
		// otherwise the local count is used. A count of 0 hides the badge.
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
		// Reset before the first getBeans call so that call requests page 1 instead of comparing
		// against a count from an earlier visit.
		Constants.ListPreviewBrandList = 0;	//记录list中元素的个数		
		textTitle = (TextView)findViewById(R.id.id_text_title);
		textTitle.setText("产品预览");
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
		adapter = new PreviewBrandAdapter(ActivityPreviewBrandList.this, listView);
		listView.setOnItemClickListener(ActivityPreviewBrandList.this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			// Fires when scrolling stops with the last row visible. Each such stop starts a new
			// load, and doInBackground decides whether a request is made.
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				//判断是否滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& view.getLastVisiblePosition() == view.getCount() - 1) 
				{	
					Log.d("", "-----------------加载更多");
					getBeans();
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				
			}
		});
		
		textCarNums = (TextView)findViewById(R.id.id_text_car_nums);
		btnCar = (Button)findViewById(R.id.id_btn_car);
		btnLook = (Button)findViewById(R.id.id_btn_look);
		btnCar.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				// The same login test as in showCarNums picks the server cart screen or the local
				// cart screen.
				if(app.getLoginResultBean() != null && app.getLoginResultBean().getCode() == 0)			
				{
					intent.setClass(ActivityPreviewBrandList.this, ActivityOrderParticular.class);
					startActivity(intent);
				}
				else 		//未登录，登陆失败
				{
					intent.setClass(ActivityPreviewBrandList.this, ActivityOrderParticularLocal.class);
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
				intent.setClass(ActivityPreviewBrandList.this, ActivitySearch.class);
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
		// Lets callers post a flag that is then handled on the UI thread; REFRESH_LIST redraws the
		// list.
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
	
	/**
	 * The tapped bean goes to the series screen as a serializable extra under "PreviewBrandBean",
	 * the key that screen reads.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter holds every page loaded so far; taps on rows beyond it are ignored.
		if(adapter.getItem(position) != null)
		{
			PreviewBrandBean bean = (PreviewBrandBean)adapter.getItem(position);
			Log.d("", "------------点击：" + bean.getBrandName() + "," + bean.getID());
			
			Intent intent = new Intent();
			intent.setClass(ActivityPreviewBrandList.this, ActivityPreviewBrandSeriesList.class);
			
			Bundle bundle = new Bundle();  
			bundle.putSerializable("PreviewBrandBean", bean);  
			intent.putExtras(bundle);
			
			startActivity(intent);
			overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);		
		}
	}
	
	public static final int SHOW_TOAST_FAIL = 0;			//Toast提示：数据加载失败
	public static final int SHOW_TOAST_ALL = 1;				//Toast提示：无更多数据
	/**
	 * Written by doInBackground just before it returns false and read by onPostExecute to pick the
	 * toast. Because it is static, every instance of this screen shares it.
	 */
	public static int SHOW_TOAST = SHOW_TOAST_FAIL;			//Toast当前需要展示的状态
	/**
	 * 获取列表信息
	 * 1.若Constants.ListPreviewBrandList==0，则第一次加载数据
	 * 2.chm品牌预览界面：当list中存有的数据量==总数据量时，上拉不再加载数据
	 * 3.chm品牌预览界面：当上拉加载数据时，页码为（adapter.getCount()/10) + 1;
	 */
	private void getBeans()
	{
		// Each call builds a new task: a loading dialog, then the fetch on a background thread,
		// then dismissal and the adapter update on the UI thread.
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>()
		{
			protected void onPreExecute()
			{
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}
			protected Boolean doInBackground(Void... params)
			{
				int PageIndex = 1;
				if(Constants.ListPreviewBrandList == 0)	//参数=0时，为第一次加载
				{
					PageIndex = 1;
				}
				else										//列表下拉加载更多
				{
					// Once the adapter holds as many rows as the shared count, no request is made
					// and the "no more data" toast is chosen.
					if(adapter.getCount() == Constants.ListPreviewBrandList)
					{
						SHOW_TOAST = SHOW_TOAST_ALL;
						return false;
					}
					
					// Integer division by the page size. For example, 20 rows give page 20/10+1 =
					// 3, and 25 rows also give page 3.
					PageIndex = (adapter.getCount() / 10) + 1;	//新的页码为（当前中的数量/页容量）+ 1
				}
				// Asks for pages of 10 rows; this size must match the divisor used for the page
				// number above.
				String json = WebService.getWebServiceWithPage("http://catalog.service-host.example/Service.asmx", 
							"Quarebex_PreviewBrandList", 
							PageIndex, 
							10, 
							"PageIndex",
							"PageSize");
				if(json != null && json.length() > 0)
				{
					// The JSON is the text after the result marker; without the marker, the split
					// yields one element and the load counts as failed.
					String[] strJson = json.split("Quarebex_PreviewBrandListResult=");
					if(strJson != null && strJson.length > 1)
					{
						Log.d("", "----------------json:" + strJson[1]);
						ArrayList<PreviewBrandBean> list = JsonUtil.getPreviewBrandList(strJson[1]);
						// Replaces the stored list with just this page; onPostExecute appends it
						// to the adapter.
						app.setListPreviewBrandBean(list);
						
						return true;
					}
				}
				
				// Reached when the response is null or empty, or lacks the marker.
				SHOW_TOAST = SHOW_TOAST_FAIL;
				return false;
			}
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				dismissLoadingDialog();
				
				if(!result)
				{
					switch(SHOW_TOAST)
					{
					case SHOW_TOAST_FAIL:
						showCustomToast("数据加载失败...");
						break;
					case SHOW_TOAST_ALL:
						if(showNums == 0)		//控制Toast一直来回显示
						{
							showCustomToast("无更多数据");
							showNums ++;
						}
						break;
					}
					return;
				}
				
				// An empty page only shows a toast and leaves the adapter untouched; a non-empty
				// page is appended after the rows already shown.
				if(app.getListPreviewBrandBean() != null)
				{
					if(app.getListPreviewBrandBean().size() == 0)
					{
						showCustomToast("产品预览无数据！");
					}
					else
					{
						adapter.addBean(app.getListPreviewBrandBean());
						// The ListView rebuilds its rows from the adapter's new contents and keeps
						// its scroll position.
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		// The task is passed to putAsyncTask rather than executed here.
		putAsyncTask(asyncTask);
	}
}
