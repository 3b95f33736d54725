/*
 * Shows the signed-in user's order lines, fetched from a web service, and lets the user view,
 * email, edit and delete them. getBeans clears the list held in App, loads it in a background task
 * and then fills the active adapter, the order count and the total price. Two adapters share that
 * list: a read-only one whose row taps open a detail screen, and an edit one whose delete
 * callbacks come back through OnDeleteClick. After the user confirms a delete, deleteOrder calls
 * the service and then reloads through getBeans with edit mode kept on.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.quarebex.ixrodor.adapter.OrderParticularAdapter;
import com.quarebex.ixrodor.adapter.OrderParticularEditAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.DeleteOrderResultBean;
import com.quarebex.ixrodor.bean.OrderParticularBean;
import com.quarebex.ixrodor.interfaces.OrderEditListener;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

public class ActivityOrderParticular extends ActivityBase implements AdapterView.OnItemClickListener, OrderEditListener
{
	private App app;
	
	private LinearLayout layBack;
	private TextView textTitle;
	
	private Button btnEdit;
	private Button btnEmail;
	
	private ListView listView;
	private TextView textAllPrice;
	
	private OrderParticularAdapter adapter;
	/**
	 * Edit-mode adapter; it is attached to the list only while isCanEdit is true.
	 */
	private OrderParticularEditAdapter adaperEdit;
	
	/**
	 * Tracks which adapter is showing. The edit button and deleteOrder change it, and getBeans
	 * reads it to choose where reloaded data goes.
	 */
	private boolean isCanEdit = false;
	
	private static final int REFRESH_LIST = 0x00010001;
	
	public static final int SHOW_TOAST_FAIL = 0;
    public static final int SHOW_TOAST_ALL = 1;
    /**
     * Static and mutable; the load task sets it to SHOW_TOAST_FAIL on each failed load.
     */
    public static int SHOW_TOAST = SHOW_TOAST_FAIL;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_orderparticular);
		
		// init must run first because showPriceOrNot and getBeans use app, textAllPrice and the
		// adapters that init assigns.
		init();
		showPriceOrNot();
		
		getBeans();
	}
	
	private void showPriceOrNot()
    {
        if(app.getLoginResultBean() != null 
                && app.getLoginResultBean().getCode() == 0
                && app.getLoginResultBean().getRole() == 1)
        {
            textAllPrice.setVisibility(View.VISIBLE);
        }
        else
        {
            textAllPrice.setVisibility(View.GONE);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Log.d("", "------------点击："+position);
		
		// getBeans sets the shared list to null before loading, so a tap during a reload, or a
		// position past the list's end, does nothing.
		if(app.getListOrderParticularBean() != null && app.getListOrderParticularBean().size()>position)
		{
			OrderParticularBean obj = app.getListOrderParticularBean().get(position);
			
			Intent intent = new Intent();
			intent.setClass(ActivityOrderParticular.this, ActivityOrderDetail.class);
			
			Bundle bundle = new Bundle();    
	        bundle.putSerializable("OrderParticularBean", obj);
	        intent.putExtras(bundle);
	        
			startActivity(intent);
			overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
		}
	}
	
	@Override
	protected void onResume()
	{
		// Reloads at most once per raised flag; clearing the flag afterwards stops later resumes
		// from fetching again.
		if(app.isNeedFresh())
		{
			adapter.clean();
			getBeans();
			
			app.setNeedFresh(false);
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While the loading dialog is up, Back closes it and calls clearAsyncTask instead of
			// leaving the screen.
			if(null!=mLoadingDialog && mLoadingDialog.isShowing()) 
			{
				dismissLoadingDialog();
				clearAsyncTask();
			} 
			else
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			// Returning false in both branches skips super.onKeyDown, so the default Back handling
			// never runs for this key.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Uses the same rule as showPriceOrNot: prices show only when a login result exists with code
	 * 0 and role 1.
	 */
	private boolean isShowPriceOrNot()
	{
	    if(app.getLoginResultBean() == null
                || app.getLoginResultBean().getCode() != 0
                || app.getLoginResultBean().getRole() !=1)
        {
            return false;
        }
	    
	    return true;
	}
	
	private void init()
	{
		app = (App) getApplication();
		
		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("订货单");

		//返回
		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		listView = (ListView) findViewById(R.id.viewList);
		
		//是否显示总价：已登录且role=1时显示
		if(isShowPriceOrNot())
		{
			adapter = new OrderParticularAdapter(this, listView, true);
			adaperEdit = new OrderParticularEditAdapter(this, listView, true);
		}
		else
		{
			adapter = new OrderParticularAdapter(this, listView, false);
			adaperEdit = new OrderParticularEditAdapter(this, listView, false);
		}
		
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		textAllPrice = (TextView) findViewById(R.id.id_text_allprice);
		
		btnEmail = (Button) findViewById(R.id.id_btn_email);
		btnEdit = (Button) findViewById(R.id.id_btn_edit);
		
		btnEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no loaded lines it shows a toast and triggers a reload rather than opening
				// an empty email.
				if (app.getListOrderParticularBean() == null
						|| app.getListOrderParticularBean().size() <= 0)
				{
					showCustomToast("订单为空！");
					getBeans();
				}
				else
				{
					String strEmailContent = "";
					for (OrderParticularBean obj : app.getListOrderParticularBean())
					{
						// Each line gives name and model, then color, quantity and packing, then a
						// dashed separator.
						strEmailContent += obj.getProductName() + "  "
								+ obj.getProductModel() + "\n" + "颜色："
								+ obj.getProductColor() + "   数量："
								+ obj.getProductNum() + "   包装量："
								+ obj.getPacking() + "\n"
								+ "-------------------------------"+"\n";
					}

					// ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
					// email.
					Uri uri = Uri.parse("mailto:");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra(Intent.EXTRA_SUBJECT, "我的星河订货单");
					it.putExtra(Intent.EXTRA_TEXT, strEmailContent);
					startActivity(Intent.createChooser(it, "请选择邮件类应用"));
				}

			}
		});
		
		btnEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no list loaded, the button reloads instead of switching modes.
				if (app.getListOrderParticularBean() == null)
				{
					getBeans();
				}
				else
				{
					if(isCanEdit)
					{
						isCanEdit = false;
						
						// Restoring the item listener re-enables opening the detail screen, which
						// edit mode turns off.
						listView.setOnItemClickListener(ActivityOrderParticular.this);
						listView.setAdapter(adapter);
						
						adapter.clean();
						// The adapter is refilled from the shared list because the list may have
						// been reloaded while the other adapter was showing.
						adapter.addBean(app.getListOrderParticularBean());
						adapter.notifyDataSetChanged();
					}
					else
					{
						isCanEdit = true;
						
						// Removing the item listener keeps row taps from opening the detail screen
						// while rows show delete controls.
						listView.setOnItemClickListener(null);
						listView.setAdapter(adaperEdit);
						
						adaperEdit.clean();
						adaperEdit.addBean(app.getListOrderParticularBean());
						adaperEdit.setOrderEditListener(ActivityOrderParticular.this);
						adaperEdit.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/**
	 * Lets other code queue a message to pichandler; it is handled through handleOtherMessage.
	 */
	public void sendMessage(int flag)
	{
		pichandler.sendEmptyMessage(flag);
	}
	
	private Handler pichandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!Thread.currentThread().isInterrupted())
			{
				handleOtherMessage(msg.what);
			}
			
		};
	};
	
	/**
	 * Only REFRESH_LIST is handled; other flags are ignored.
	 */
	protected void handleOtherMessage(int flag)
	{
		switch (flag)
		{
			case REFRESH_LIST:
				adapter.notifyDataSetChanged();
				break;
		}
	}
	
	private void getBeans()
	{
		// Clearing first means a failed load leaves no stale lines behind.
		app.setListOrderParticularBean(null);
		
		putAsyncTask(new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}
			
			@Override
			protected Boolean doInBackground(Void... params)
			{
				// Without a login result there is no user id to send, so the load fails at once.
				if(app.getLoginResultBean() == null)
				{
					SHOW_TOAST = SHOW_TOAST_FAIL;
					return false;
				}
				String resoult = WebService.getWebServiceWithParam("http://catalog.shop.example/Service.asmx",
				        "Quarebex_OrderParticularInfo", "strUserId", String.valueOf(app.getLoginResultBean().getLogonId()));
				Log.d("", "------------------userid:"+String.valueOf(app.getLoginResultBean().getLogonId()));
				if(resoult != null && resoult.length() > 0)
				{
					// The payload is the text after the result marker. For
					// "...Quarebex_OrderParticularInfoResult=[...]" str[1] is "[...]"; if the
					// marker is missing the split gives one element and the load fails.
					String[] str = resoult.split("Quarebex_OrderParticularInfoResult=");
					if(str != null && str.length > 1)
					{
						Log.d("","----------------json:"+str[1]);
						
						ArrayList<OrderParticularBean> listBeans = JsonUtil.getOrderParticularList(str[1]);
						app.setListOrderParticularBean(listBeans);
						return true;
					}
				}
				SHOW_TOAST = SHOW_TOAST_FAIL;
				return false;
			}
			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				
				dismissLoadingDialog();
				if(!result)
				{
					showCustomToast("数据加载失败...");
					
					adapter.clean();
					// On failure the list is normally still null from the start of getBeans, so
					// the adapter ends up empty.
					if(app.getListOrderParticularBean() != null)
					{
						adapter.addBean(app.getListOrderParticularBean());
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					if(app.getListOrderParticularBean() != null)
					{
					    // The order count follows the number of lines just loaded.
					    app.setOrderNumsLogin(app.getListOrderParticularBean().size());
					    
					    // The reload goes to whichever adapter matches the current mode, so a
					    // delete made in edit mode stays in edit mode.
					    if(isCanEdit)
	                    {
                            listView.setOnItemClickListener(null);
                            listView.setAdapter(adaperEdit);
                            
                            adaperEdit.clean();
                            adaperEdit.addBean(app.getListOrderParticularBean());
                            adaperEdit.setOrderEditListener(ActivityOrderParticular.this);
                            adaperEdit.notifyDataSetChanged();
	                    }
					    else
					    {
	                        listView.setOnItemClickListener(ActivityOrderParticular.this);
	                        listView.setAdapter(adapter);
	                        
	                        adapter.clean();
	                        adapter.addBean(app.getListOrderParticularBean());
	                        adapter.notifyDataSetChanged();
					    }
						
						
						// Total is the sum of sale price times quantity. For example 12.5 × 3 +
						// 0.333 × 1 = 37.833, times 100 gives 3783.3, which rounds to 3783,
						// divided by 100 gives 37.83.
						float f = 0.0f;
						for(OrderParticularBean obj:app.getListOrderParticularBean())
						{
							f += obj.getSalePrice() * obj.getProductNum();
						}
						
						/**
						 * 保留小数点后两位小数
						 */
						f = Math.round(f*100)/(float)100;
						textAllPrice.setText("￥"+String.valueOf(f));
					}
					else
					{
						// A successful call whose JSON parsed to null counts as zero orders.
						app.setOrderNumsLogin(0);
						
						if(isCanEdit)
                        {
                            listView.setOnItemClickListener(null);
                            listView.setAdapter(adaperEdit);
                            
                            adaperEdit.clean();
                            if(app.getListOrderParticularBean() != null)
                            {
                                adaperEdit.addBean(app.getListOrderParticularBean());
                            }
                            adaperEdit.setOrderEditListener(ActivityOrderParticular.this);
                            adaperEdit.notifyDataSetChanged();
                        }
					    else
					    {
    						listView.setOnItemClickListener(ActivityOrderParticular.this);
    						listView.setAdapter(adapter);
    						
    						adapter.clean();
    						if(app.getListOrderParticularBean() != null)
    						{
    							adapter.addBean(app.getListOrderParticularBean());
    						}
    						adapter.notifyDataSetChanged();
					    }
					}
				}
			}
		});
	}
	
	private void deleteOrder(final int id)
	{
		putAsyncTask(new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                showLoadingDialog("正在删除,请稍后...");
            }
            
            @Override
            protected Boolean doInBackground(Void... params)
            {
                // The order id is sent as the strOrderId parameter, with the response parsed by
                // the same marker-split approach as the load.
                String resoult = WebService.getWebServiceWithParam("http://catalog.shop.example/Service.asmx",
                        "Quarebex_DeleteAllOrderInfo", "strOrderId", String.valueOf(id));
                
                if(resoult != null && resoult.length() > 0)
                {
                    String[] str = resoult.split("Quarebex_DeleteAllOrderInfoResult=");
                    if(str != null && str.length > 1)
                    {
                        Log.d("","----------------json:"+str[1]);
                        
                        DeleteOrderResultBean bean = JsonUtil.deleteOrder(str[1]);
                        app.setDeleteOrderResultBean(bean);
                        return true;
                    }
                }
                return false;
            }
            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                
                dismissLoadingDialog();
                if(!result)
                {
                    showCustomToast("删除失败，请重试！");
                }
                else
                {
                    if(app.getDeleteOrderResultBean() != null)
                    {
                        // Only a parsed result with code 0 counts as success; a missing bean or
                        // any other code shows the same failure toast.
                        if(app.getDeleteOrderResultBean().getCode() == 0)
                        {
                            showCustomToast("删除成功！");
                            // Forces edit mode so the reloaded list shows in the edit adapter and
                            // the user can keep deleting.
                            isCanEdit = true;
                            getBeans();
                        }
                        else
                        {
                            showCustomToast("删除失败，请重试！");
                        }
                    }
                    else
                    {
                        showCustomToast("删除失败，请重试！");
                    }
                }
            }
        });
	}

    @Override
    public void OnDeleteClick(final OrderParticularBean bean)
    {
        // Asks for confirmation before deleting; only the positive button calls deleteOrder with
        // the bean's ID, and the negative one just closes the dialog.
        new AlertDialog.Builder(this)
        .setTitle("确定删除此订单？")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                deleteOrder(bean.getID());
            }
        })
        .setNegativeButton("返回",new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        })
        .show();
    }
}
