/*
 * Shows the product specification entries that App already holds, with a title and a back control.
 * No request is made: onCreate reads App's list once, init attaches an empty adapter, and showData
 * hands the list to it.
 */
package com.quarebex.ixrodor.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.ProductFormatAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;

import java.util.ArrayList;

/**
 * 规格列表
 */
public class ActivityProductFormat extends ActivityBase
{
	private App app;
	
	private TextView textTitle;							//标题				
	private ListView listView;							//列表
	private LinearLayout layBack;						//后退
	private ProductFormatAdapter adapter;				//适配器
	
	private ArrayList<ProductAppendInfoBean> listProductAppendInfoBean;		//规格列表

	/**
	 * 生命周期
	 */
	protected void onCreate(Bundle savedInstanceState)
	{  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_product_format); 
        
        app = (App)getApplication();
        // Read before init and showData; later changes to App's reference are not picked up by
        // this screen.
        listProductAppendInfoBean = app.getListProductAppendInfoBean();
        
        init();		//初始化
        showData();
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
	 * 初始化
	 */
	private void init()
	{
		textTitle = (TextView)findViewById(R.id.id_text_title);
		textTitle.setText("规格列表");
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
		adapter = new ProductFormatAdapter(ActivityProductFormat.this, listView);
		// Attached while still empty, so the list shows nothing until showData adds entries.
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * 将数据传递给适配器
	 */
	private void showData()
	{
		// A null or empty list leaves the screen blank with no message.
		if(listProductAppendInfoBean != null && listProductAppendInfoBean.size() > 0)
		{
			Log.d("", "---------附加数据的数目：" + listProductAppendInfoBean.size());
			adapter.addBean(listProductAppendInfoBean);
			adapter.notifyDataSetChanged();
		}
	}

}
