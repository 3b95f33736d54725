/*
 * Loads the after-sales service policies from a web service in a background task and shows them as
 * an expandable list, one group per policy with its text as the single child. The task's result is
 * written to the shared App object, and on success an empty message goes to handlerContent on the
 * main thread. The handler copies titles and texts into two parallel arrays, then attaches the
 * adapter. The tags array is shared by the expand and collapse listeners and getGroupView, so each
 * group header shows the arrow that matches its state.
 */
package com.quarebex.ixrodor.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.AfterSaleBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.util.ArrayList;

public class ActivityAfterSale extends ActivityBase
{
	private LinearLayout layBack;
	private TextView textTitle;
	
	private App app;
	/**
	 * Parallel to groupsContent: index i holds the title of group i, and both are filled from the
	 * same bean before the adapter is attached.
	 */
	private String[] groupsTitle;
	private String[] groupsContent;
	/**
	 * The only message code sent to handlerContent, which ignores the code and rebuilds the list
	 * whenever it gets any message.
	 */
	private static final int SCROLL_ACTION = 0;
	/**
	 * Expand state per group position, 1 expanded and 0 collapsed; the handler replaces it with an
	 * array sized to the loaded list.
	 */
	private int[] tags = new int[13];
	private ExpandableListView mExpandableListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aftersale);
		app = (App) getApplication();
		initView();
		getBeans();
	}
	
	private void initView()
	{
		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("售后服务政策");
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
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen with the same slide animation as the title-bar button and skips
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return false;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void getBeans()
	{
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
				// Runs off the UI thread; the result is the raw response text, with the JSON
				// payload after a fixed result marker.
				String result = WebService.getWebService("http://catalog.example/Service.asmx","Quarebex_AfterSalesServicsInfo");
				if(result != null && result.length() > 0)
				{
					// The JSON is the text after the marker, so with the marker missing split
					// gives one element and the task fails; for "x=...Result={..}" str[1] is
					// "{..}".
					String str[] = result.split("Quarebex_AfterSalesServicsInfoResult=");
					if(str != null && str.length > 1)
					{
						Log.d("", "----------------json:"+str[1]);
						ArrayList<AfterSaleBean> list = JsonUtil.getAftersaleList(str[1]);
						// Stored on App rather than returned, because the handler reads the list
						// from there.
						app.setListAfterSaleBean(list);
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
					showCustomToast("数据加载失败...");
				}else
				{
					// The handler was created on the main thread, so building the list and adapter
					// runs on the main thread.
					handlerContent.sendEmptyMessage(SCROLL_ACTION);
				}
			}
		});
	}
	
	// 消息处理
	private Handler handlerContent = new Handler()
	{
		public void handleMessage(Message message)
		{
			// A null or empty list leaves the list view with no adapter and nothing shown.
			if (app.getListAfterSaleBean() == null || app.getListAfterSaleBean().size() <= 0)
			{
				return;
			} else
			{
				groupsTitle = new String[app.getListAfterSaleBean().size()];
				groupsContent = new String[app.getListAfterSaleBean().size()];
				// one expand state per group
				tags = new int[groupsTitle.length];
				// For three beans, groups 0 to 2 take getServiceName as title and getServiveCent
				// as content.
				for (int i = 0; i < app.getListAfterSaleBean().size(); i++)
				{
					groupsTitle[i] = app.getListAfterSaleBean().get(i).getServiceName();
					groupsContent[i] = app.getListAfterSaleBean().get(i).getServiveCent();
				}
				MyListAdapter adapter = new MyListAdapter();
				mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
				mExpandableListView.setAdapter(adapter);
				// Keeping tags in step here lets getGroupView choose the right arrow when a header
				// is redrawn or recycled.
				mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
				{
					@Override
					public void onGroupExpand(int groupPosition)
					{
						tags[groupPosition] = 1;
					}
				});
				mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
				{
					@Override
					public void onGroupCollapse(int groupPosition)
					{
						tags[groupPosition] = 0;
					}
				});
			}
		}
	};
	
	class MyListAdapter extends BaseExpandableListAdapter
	{
		@Override
		public String getChild(int groupPosition, int childPosition)
		{
			// getChildView reads groupsContent directly, so this value is never shown.
			return "aa";
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return 0;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ActivityAfterSale.this).inflate(R.layout.list_child_item, null);
			}
			TextView textContent = (TextView) convertView.findViewById(R.id.id_text_content);
			textContent.setText(groupsContent[groupPosition]);
			return convertView;
		}
		
		@Override
		public int getChildrenCount(int groupPosition)
		{
			return 1;
		}
		
		@Override
		public Object getGroup(int groupPosition)
		{
			return groupsTitle[groupPosition];
		}
		
		@Override
		public int getGroupCount()
		{
			return groupsTitle.length;
		}
		
		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// The holder is stored in the view's tag on first inflation so recycled headers skip
			// the findViewById lookups.
			GroupHolder groupHolder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ActivityAfterSale.this).inflate(R.layout.list_group_item, null);
				groupHolder = new GroupHolder();
				groupHolder.title = (TextView) convertView.findViewById(R.id.id_text_title);
				groupHolder.img = (ImageView) convertView.findViewById(R.id.id_img);
				convertView.setTag(groupHolder);
			} else
			{
				groupHolder = (GroupHolder) convertView.getTag();
			}
			// 0 means collapsed and shows the right arrow; any other value shows the down arrow.
			if (tags[groupPosition] == 0)
			{
				groupHolder.img.setImageResource(R.drawable.ic_goright);
			} else
			{
				groupHolder.img.setImageResource(R.drawable.ic_godown);
			}
			groupHolder.title.setText(groupsTitle[groupPosition]);
			return convertView;
		}
		
		@Override
		public boolean hasStableIds()
		{
			return true;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
		
		class GroupHolder
		{
			TextView title;
			ImageView img;
		}
	}
}
