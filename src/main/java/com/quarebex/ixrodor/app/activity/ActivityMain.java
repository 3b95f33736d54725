/*
 * Runs the home screen: a grid of nine image buttons whose ids are their grid positions, which
 * clickGirdView uses to pick the screen to open, plus a panel that opens the extra menu. On create
 * it counts the order records saved locally and stores that count on the App object. On each
 * resume, if App holds a scanned code, getBeans queries the web service in an AsyncTask, stores
 * the parsed products on App, clears the code and opens a detail or list screen. Back must be
 * pressed twice within two seconds to delete the cached image folder and kill the process.
 */
package com.quarebex.ixrodor.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.ProductErCodeBean;
import com.quarebex.ixrodor.json.JsonUtil;
import com.quarebex.ixrodor.webservice.WebService;

import java.io.File;
import java.util.ArrayList;

public class ActivityMain extends ActivityBase {
	private GridView myGridView;

	private App app;
	private boolean isExit;

	private String packageName;
	private LinearLayout layMore;

	/**
	 * Grid drawables indexed by position: getView reads itemImage[position] for every position
	 * below item.length, so this array needs at least as many entries as item (nine each here).
	 */
	private Integer[] itemImage = new Integer[] { R.drawable.ic_grid_neworactive,
			R.drawable.ic_grid_product, R.drawable.ic_grid_record, R.drawable.ic_grid_news,
			R.drawable.ic_grid_tip, R.drawable.ic_grid_menu, R.drawable.ic_grid_find,
			R.drawable.ic_grid_scan,R.drawable.ic_grid_login };

	/**
	 * Only the length of this array is used, as the adapter's item count.
	 */
	private String[] item = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (App) getApplication();

		Intent intent = getIntent();
		packageName  = intent.getComponent().getPackageName();
		
		initView();
		
		readLocalOrdernums();
	}

	@Override
	protected void onResume() {

		// A non-null code means something stored a scan on App; getBeans sets it back to null when
		// the request ends, so a later resume does not repeat the query.
		if (app.getStrErCode() != null) {
			getBeans();
		}

		super.onResume();
	}

	private void initView() {
		myGridView = (GridView) findViewById(R.id.myGridView);
		myGridView.setAdapter(new ItemAdapter());

		layMore = (LinearLayout) findViewById(R.id.id_lay_more);
		layMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("", "--------------");
			}
		});

		// 打开更多
		layMore = (LinearLayout) findViewById(R.id.id_lay_more);
		layMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityMain.this, ActivityMore.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
			}
		});
	}

	// 菜单点击事件
	private void clickGirdView(View v) {
		Intent intent = new Intent();

		// Each grid button's id is its position, so the cases follow the itemImage order: position
		// 7, the scan drawable, lands in case 7.
		switch (v.getId()) {
		case 0: // 新品&活动
			intent.setClass(this, ActivityNewProductActiveList.class);
			startActivity(intent);
			break;
		case 1: // 品牌

			intent.setClass(this, ActivityPreviewBrandList.class);
			startActivity(intent);
			break;
		case 2: // 订货记录

			// A login result with code 0 counts as logged in and opens the server order records;
			// with no login result, or any other code, the locally saved order list opens instead.
			if (app.getLoginResultBean() != null && app.getLoginResultBean().getCode() == 0) {
				intent.setClass(this, ActivityOrderParticular.class);
				startActivity(intent);
			} else {
				intent.setClass(this, ActivityOrderParticularLocal.class);
				startActivity(intent);
			}
			break;
		case 3: // 订货新闻
			intent.setClass(this, ActivityNewsList.class);
			startActivity(intent);
			break;
		case 4: // 公司介绍
			intent.setClass(this, ActivityCompanyPresentInfo.class);
			startActivity(intent);
			break;
		case 5: // 产品目录
			intent.setClass(this, ActivityCatalogueInfo.class);
			startActivity(intent);
			break;
		case 6: // 商品查询
			intent.setClass(this, ActivitySearch.class);
			startActivity(intent);
			break;
		case 7: // 二维码扫描

			// The code is cleared before scanning, so onResume only queries if App holds a code
			// again when this screen comes back.
			app.setStrErCode(null);

			// 自有二维码扫描
			intent.setClass(this, ActivityErcodeScan.class);
			startActivityForResult(intent, 1);

			break;
		case 8: // 会员登录
			intent.setClass(this, ActivityLogin.class);
			startActivity(intent);
			break;
		default:
			break;
		}

		// This runs after every case, including the default where no screen was started.
		overridePendingTransition(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
	}

	// 重写KeyDown 来实现两次退出应用，每次间隔两秒
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The first press sets isExit and returns false without leaving; the posted runnable
			// clears it after 2000 ms, so only a second press inside that window reaches the exit
			// branch.
			if (!isExit) {
				isExit = true;
				showCustomToast("再按一次退出软件");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 两秒之后执行
						isExit = false;
					}
				}, 2000);
				return false;
			} else {

				// 这里用来清空本地保存的图片
				String FileUrl = Environment.getExternalStorageDirectory()
						+ "/QuarebexSyncListView/";
				File file = new File(FileUrl);

				DeleteFile(file);

				// The process ends here, so super.onKeyDown below is reached only for other keys
				// and for the first back press.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Deletes depth-first: children go before their directory, because File.delete cannot remove a
	 * non-empty directory. A path that does not exist is left alone, and failed deletes are
	 * ignored.
	 */
	public void DeleteFile(File file) {

		Log.d("", "---------------删除图片文件");

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				// listFiles gives null if the folder cannot be read; a null or empty listing is
				// deleted at once.
				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}
				for (File f : childFile) {
					DeleteFile(f);
				}
				file.delete();
			}
		}
	}

	/**
	 * A new ImageButton is built for every position, and convertView is not reused.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return item.length;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageButton imageButton = new ImageButton(ActivityMain.this);
			imageButton.setImageResource(itemImage[position]);
			imageButton.setBackgroundResource(R.drawable.selector_grid);
			imageButton.setId(position);
			imageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 传过来的是imagebutton
					clickGirdView(v);
				}
			});

			return imageButton;
		}
	}

	/**
	 * 根据扫描到的二维码从服务器查询商品
	 */
	private void getBeans() {

		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				String uri = "http://catalog.vendor.example/Service.asmx";
				String methodName = "Quarebex_BarcodeInfo";
				String param = "strBarcodeId";

				// The code goes out as strBarcodeId. Only the text after the result marker is
				// parsed: "x Quarebex_BarcodeInfoResult=[...]" splits into two pieces, and
				// split[1] is "[...]".
				String result = WebService.getWebServiceWithParam(uri, methodName, param,
						app.getStrErCode());

				if (result != null && result.length() > 0) {
					String[] split = result.split("Quarebex_BarcodeInfoResult=");
					if (split != null && split.length > 1) {
						Log.d("", "----------------json:" + split[1]);
						// 解析
						ArrayList<ProductErCodeBean> data = JsonUtil
								.getProductErcodeList(split[1]);

						// The list goes on App rather than being returned, and onPostExecute reads
						// it back from there.
						app.setListProductErCodeBean(data);

						return true;
					}
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				app.setStrErCode(null);// 清空，方便下次扫描

				if (result) {
					if (app.getListProductErCodeBean() != null
							&& app.getListProductErCodeBean().size() > 0) {

						Log.d("","-----------扫描到结果数目："+app.getListProductErCodeBean().size());
						
						// A single match opens its detail page with the bean in the extras. Two or
						// more matches open the list screen, and its intent carries no extras.
						if (app.getListProductErCodeBean().size() == 1) {
							Intent intent = new Intent();
							intent.setClass(ActivityMain.this, ActivityProductErcode.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("ProductErCodeBean",
									app.getListProductErCodeBean().get(0));
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(ActivityMain.this, ActivityErcodeProductList.class);
							startActivity(intent);
						}
						overridePendingTransition(R.anim.dync_in_from_right,
								R.anim.dync_out_to_left);
					} else {
						// The request succeeded, but the product list is null or empty.
						showCustomToast("数据加载失败...");
					}
				} else {
					showCustomToast("数据加载失败...");
				}

			};
		};

		putAsyncTask(asyncTask);
	}

	/**
	 * 读取本地保存的记录数目
	 */
	private void readLocalOrdernums() {
		// Saved records are joined with "@", so the count is the number of pieces: "a@b@c" gives
		// 3. An empty string leaves the count unchanged. Trailing empty pieces are dropped by
		// split, so "a@b@" gives 2.
		SharedPreferences sharedPreferences = getSharedPreferences("base64", MODE_PRIVATE);
		String strSaved = sharedPreferences.getString("listtitle", "");

		Log.d("","----------记录："+strSaved);
		
		if(strSaved.length() > 0){
			String[] split = strSaved.split("@");
			
			if(split != null){
				app.setOrderNumsNotLogin(split.length);
			}
		}
		
	}

}
