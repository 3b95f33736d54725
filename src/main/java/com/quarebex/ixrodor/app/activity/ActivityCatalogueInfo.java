/*
 * Shows a paged catalogue list, fetching ten items per page from a web service whenever the user
 * scrolls to the end. The adapter calls back here for reading online, opening or downloading a
 * PDF, and deleting a downloaded PDF. Each page passes through the shared App object before it is
 * appended to the adapter. The static SHOW_TOAST tells onPostExecute which failure message to
 * show. Constants.ListCataloguePage is reset to 0 in init so the first request asks for page 1.
 */
package com.quarebex.ixrodor.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.CatalogueAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.CatalogueBean;
import com.quarebex.ixrodor.interfaces.CatalogueListener;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.util.Constants;
import com.quarebex.ixrodor.util.DownloadeManager;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.File;
import java.util.ArrayList;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class ActivityCatalogueInfo extends ActivityBase implements CatalogueListener
{
	public static final int SHOW_TOAST_FAIL = 0;
	public static final int SHOW_TOAST_ALL = 1;
	/**
	 * Static and written in doInBackground just before returning false, then read in onPostExecute
	 * to choose between the load-failed and no-more-data toasts.
	 */
	public static int SHOW_TOAST = SHOW_TOAST_FAIL;
	
	/**
	 * Message code sent through sendMessage; handleOtherMessage answers it by refreshing the
	 * adapter.
	 */
	private static final int REFRESH_LIST = 0x00010001;
	
	private App app;
	private LinearLayout layBack;
	/**
	 * Counts no-more-data toasts shown since the last onResume, so repeated scrolls at the end
	 * show it only once per visit.
	 */
	private int showNums = 0;
	private TextView textTitle;
	
	private CatalogueAdapter adapter;
	private ListView listView;
	
	private Dialog noticeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalogueinfo);
		init();
		getBeans();
	}
	
	@Override
	protected void onResume()
	{
		showNums = 0;
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While a load is showing its dialog, back dismisses it and clears the queued tasks;
			// otherwise it closes the screen with the slide animation.
			if(mLoadingDialog != null && mLoadingDialog.isShowing())
			{
				dismissLoadingDialog();
				//终止线程
				clearAsyncTask();
			}else
			{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void init()
	{
		app = (App) this.getApplication();
		Constants.ListCataloguePage = 0;
		
		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("目录册");
		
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
		
		listView = (ListView)findViewById(R.id.viewList);
		// The adapter receives this activity as its listener, so row clicks arrive at the three
		// On... methods below.
		adapter = new CatalogueAdapter(this, listView);
		adapter.setCatalogueListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Loads the next page only when scrolling has stopped on the last row, e.g. with
				// 10 rows and last visible position 9 == count - 1.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					if(view.getLastVisiblePosition() == view.getCount() - 1)
					{
						Log.d("", "-----------------加载更多");
						getBeans();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				
			}
		});
	}
	
	/**
	 * The message is handled on the main thread, where handleOtherMessage may touch the adapter.
	 */
	public void sendMessage(int flag)
	{
		pichandler.sendEmptyMessage(flag);
	}
	
	protected void handleOtherMessage(int flag)
	{
		switch (flag)
		{
			case REFRESH_LIST:
				adapter.notifyDataSetChanged();
				break;
		}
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
		}
	};
	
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
				// Page choice: with ListCataloguePage at 0 the first page is requested. Otherwise
				// a count equal to ListCataloguePage means there is nothing more to fetch. Any
				// other count gives count / 10 + 1, e.g. 20 rows ask for page 3 and 25 rows also
				// ask for page 3.
				int pageIndex = 1;
				if(Constants.ListCataloguePage == 0)
				{
					pageIndex = 1;
				}else
				{
					if(adapter.getCount() == Constants.ListCataloguePage)
					{
						SHOW_TOAST = SHOW_TOAST_ALL;
						return false;
					}
					pageIndex = adapter.getCount() / 10 + 1;
				}
				// The page size 10 must match the divisor used above, or page numbers will skip or
				// repeat rows.
				String result = WebService.getWebServiceWithPage("http://catalog.example/Service.asmx","Quarebex_CatalogueInfo",pageIndex,10,"PageIndex","PageSize");
				if(result != null && result.length() > 0)
				{
					// The JSON follows the result marker; with no marker the task falls through to
					// the load-failed toast.
					String str[] = result.split("Quarebex_CatalogueInfoResult=");
					if(str != null && str.length > 1)
					{
						Log.d("", "----------------json:"+str[1]);
						ArrayList<CatalogueBean> list = JsonUtil.getCatalogueInfoList(str[1]);
						app.setListCatalogueBean(list);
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
					switch(SHOW_TOAST)
					{
					case SHOW_TOAST_FAIL:
						showCustomToast("数据加载失败...");
						break;
					case SHOW_TOAST_ALL:
						if(showNums == 0)
						{
							showCustomToast("无更多数据");
							showNums ++;
						}
						break;
					}
				}
				else 
				{
					// A null list does nothing, an empty page shows the no-data toast, and a
					// non-empty page is handed to the adapter and redrawn.
					if(app.getListCatalogueBean() != null)
					{
						if(app.getListCatalogueBean().size() == 0)
						{
							showCustomToast("目录册无数据！");
						}else
						{
							adapter.addBean(app.getListCatalogueBean());
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	@Override
	public void OnReadOnlineClick(CatalogueBean bean)
	{
		Log.d("", "--------在线阅读："+bean.getCatalogueName());
		// A missing or empty link stops here with a toast and no intent is started.
		if(bean.getHtml() == null || bean.getHtml().length() == 0)
		{
			showCustomToast("内容不存在！");
			return;
		}
		// startActivity throws when no app can view the link; the catch shows a toast asking to
		// install a browser.
		try
		{
			Uri uri = Uri.parse(bean.getHtml()); 
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent); 
			overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
		}catch(Exception e)
		{
			showCustomToast("请先安装浏览器！");
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void OnReadOrDownloadClick(CatalogueBean bean)
	{
		Log.d("", "--------阅读或下载："+bean.getCatalogueName()+":"+bean.getCatalogueUrl());
		// Downloaded PDFs are looked up in the external storage root as the catalogue prefix plus
		// the bean ID plus ".pdf", and opened in PdfViewerActivity.
		if(bean.isDownPDF())
		{
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
			String fileName = path + "目录册"+bean.getID()+".pdf";
			File file = new File(fileName);
			showPDF(Uri.fromFile(file));
			overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
		}else
		{
			downLoadPDF(bean);
		}
	}
	
	@Override
	public void OnLongClick(CatalogueBean bean)
	{
		showNoticeDialog("是否删除下载内容？", bean);
	}
	
	private void showPDF(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setClass( ActivityCatalogueInfo.this, PdfViewerActivity.class);
		startActivity(intent);
	}
	
	//下载pdf
	private void downLoadPDF(final CatalogueBean b)
	{
		// Uses the same file name pattern as the open and delete paths; the callbacks show and
		// dismiss the loading dialog and redraw the list.
		DownloadeManager manager = new DownloadeManager(this, "目录册"+b.getID()+".pdf", b.getCatalogueUrl(), new DownloadeManager.Callback()
		{
			@Override
			public void start(String result)
			{
				showLoadingDialog("正在下载文件,请稍后...");
			}
			
			@Override
			public void finished(String result)
			{
				dismissLoadingDialog();
				showCustomToast(result);
				adapter.notifyDataSetChanged();
			}
		});
		manager.downloadFile();
	}
	
	private void showNoticeDialog(String alertInfo, final CatalogueBean bean)
	{
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(alertInfo);
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				//下载文件路径
				String path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
				String fileName = path + "目录册"+bean.getID()+".pdf";
				File file = new File(fileName);
				// A missing file is skipped and the list is not redrawn.
				if(file.exists())
				{
					file.delete();
					adapter.notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				return;
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}
	
}
