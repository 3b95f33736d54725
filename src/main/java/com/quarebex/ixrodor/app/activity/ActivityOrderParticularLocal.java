/*
 * Shows the orders a logged-out user has saved on the device, read from the private preferences
 * file "base64", and lets the user open them, mail them as text or delete them. getBeans reads
 * every title listed under "listtitle" on a background task. It rebuilds each stored Base64 value
 * into an Order2Bean and keeps the list on the App object. onPostExecute then binds that list to
 * one of two adapters that share one ListView. The edit button switches between the plain adapter,
 * whose items open ActivityOrderDetailLocal, and the edit adapter, whose delete callback reaches
 * OnDeleteClick. A delete removes the entry and its title from preferences and reloads, and the
 * App list is the state that the adapters, the edit toggle and the click handler all read.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.quarebex.ixrodor.adapter.OrderParticularEditLocalAdapter;
import com.quarebex.ixrodor.adapter.OrderParticularLocalAdapter;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.interfaces.LocalOrderEditListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class ActivityOrderParticularLocal extends ActivityBase implements
		AdapterView.OnItemClickListener, LocalOrderEditListener {

	private LinearLayout layBack;

	private TextView textTitle;

	private ListView listView;

	private App app;

	private OrderParticularLocalAdapter adapter;

	/**
	 * Message code queued through sendMessage; handleOtherMessage answers it by redrawing the
	 * plain adapter only, not the edit one.
	 */
	private final static int REFRESH_LIST = 0x00010001;

	private TextView textAllPrice;
	private Button btnEmail, btnEdit;

	/**
	 * Second adapter on the same ListView; only one of the two is set on the list at a time,
	 * chosen by isCanEdit.
	 */
	private OrderParticularEditLocalAdapter adaperEdit;

	// 默认不可编辑状态
	private boolean isCanEdit = false;

	public static final int SHOW_TOAST_FAIL = 0x00;
	public static final int SHOW_TOAST_ALL = 0x01;
	public static int SHOW_TOAST = SHOW_TOAST_FAIL;

	private String mEmailContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderparticular);

		mEmailContent = "<table "
				+ "cellpadding='0' "
				+ "cellspacing='0' "
				+ "border='0' "
				+ "style='border: 1px solid #ccc;margin-left: 5px;margin-bottom: 10px; padding: 0px;background-color:#fff;text-align: left'>"
				+ "<tr style='height: 30px;'>"
				+ "<td style='border-bottom: 1px solid #ccc; border-right: 1px solid #ccc;width: 80px; text-align: center; color:rgb(198,198,198);'>名称啊</td>"
				+ "<td style='border-bottom: 1px solid #ccc;padding-left:5px;width: 400px; text-align: left; color:rgb(128,128,128);'>多彩纳米 身份识别卡套 A7931</td>"
				+ "</tr>"
				+ "<tr style='border-bottom: 1px solid #ccc; height: 30px;'>"
				+ "<td style='border-bottom: 1px solid #ccc; border-right: 1px solid #ccc;width: 80px; text-align: center; color:rgb(198,198,198);'>颜色</td>"
				+ "<td style='border-bottom: 1px solid #ccc;padding-left:5px;width: 400px; text-align:left; color:rgb(198,198,198);'>蓝色</td>"
				+ "</tr>"
				+ "<tr style='border-bottom: 1px solid #ccc; height: 30px;'>"
				+ "<td style='border-bottom: 1px solid #ccc; border-right: 1px solid #ccc;width: 80px; text-align: center; color:rgb(198,198,198);'>数量</td>"
				+ "<td style='border-bottom: 1px solid #ccc;padding-left:5px;width: 400px; text-align:left; color:rgb(198,198,198);'>100</td>"
				+ "</tr>"
				+ "<tr style='border-bottom: 1px solid #ccc; height: 30px;'>"
				+ "<td style='border-bottom: 1px solid #ccc; border-right: 1px solid #ccc;width: 80px; text-align: center; color:rgb(198,198,198);'>包装量</td>"
				+ "<td style='border-bottom: 1px solid #ccc;padding-left:5px;width: 400px; text-align:left; color:rgb(198,198,198);'>小包装 10PCS</td>"
				+ "</tr>"
				+ "<tr style='border-bottom: 1px solid #ccc; height: 30px;'>"
				+ "<td style='border-bottom: 1px solid #ccc; border-right: 1px solid #ccc;width: 80px; text-align: center; color:rgb(198,198,198);'>单价</td>"
				+ "<td style='border-bottom: 1px solid #ccc;padding-left:5px;width: 400px; text-align:left; color:rgb(198,198,198);'>￥2</td>"
				+ "</tr>"
				+ "<tr style=' height: 30px;'>"
				+ "<td style='border-right: 1px solid #ccc; width: 80px; text-align: center; color:rgb(198,198,198);'>总价</td>"
				+ "<td style='padding-left:5px;width: 400px; text-align:left; color:rgb(198,198,198);'>￥200</td>"
				+ "</tr>" + "</table>";

		// init must run first, because it sets app, adapter and adaperEdit, which getBeans and its
		// onPostExecute use.
		init();
		getBeans();

	}

	/**
	 * 点击item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("", "------------点击：" + position);
		// The bean is looked up by the same position in the App list, so the rows shown must stay
		// in that list's order, and both adapters are filled from it.
		if (app.getListOrderParticularBeanLocal() != null
				&& app.getListOrderParticularBeanLocal().size() >= position) {
			Order2Bean bean = app.getListOrderParticularBeanLocal().get(position);
			Intent intent = new Intent();
			intent.setClass(ActivityOrderParticularLocal.this,
					ActivityOrderDetailLocal.class);
			Bundle bundle = new Bundle();
			// The whole bean goes to the detail screen as a Serializable extra under the key
			// "Order2Bean".
			bundle.putSerializable("Order2Bean", bean);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.dync_in_from_right,
					R.anim.dync_out_to_left);
		}

	}

	/**
	 * 恢复了页面
	 */
	@Override
	protected void onResume() {
		// The flag is set on App outside this class; when it is set, the list is cleared and read
		// again from preferences, and the flag is reset so later resumes skip the reload.
		if (app.isLocalOrderNeedFresh()) {// 本地订单需要更新
			adapter.clean();
			getBeans();
			app.setLocalOrderNeedFresh(false);
		}

		super.onResume();
	}

	/**
	 * 系统手机按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the loading dialog shows only closes it and clears the pending tasks, so the
		// screen stays open; otherwise the screen finishes with a slide-out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissLoadingDialog();
				clearAsyncTask();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化
	 */
	private void init() {
		app = (App) getApplication();

		textTitle = (TextView) findViewById(R.id.id_text_title);
		textTitle.setText("订货单");

		layBack = (LinearLayout) findViewById(R.id.id_lay_back);
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		listView = (ListView) findViewById(R.id.viewList);
		// Both adapters are built up front on the same ListView, and the plain one is set first to
		// match the default non-edit state.
		adapter = new OrderParticularLocalAdapter(this, listView);

		adaperEdit = new OrderParticularEditLocalAdapter(this, listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		textAllPrice = (TextView) findViewById(R.id.id_text_allprice);
		btnEmail = (Button) findViewById(R.id.id_btn_email);
		btnEdit = (Button) findViewById(R.id.id_btn_edit);

		btnEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送邮件
				ArrayList<Order2Bean> list = readOrderLocalList();
				// The mail body comes from a fresh read of preferences rather than from the App
				// list, with one name and model line plus one colour, count and package line per
				// order.
				if (list != null && list.size() > 0) {
					String strEmailContent = "";
					for (Order2Bean bean : list) {
						strEmailContent = strEmailContent + bean.getStrProductName()
								+ "   " + bean.getProductModel() + "\n"
								+ "颜色：" + bean.getColor() + "    数量："
								+ bean.getStrSaleNum() + "   包装量："
								+ bean.getPickage() + "\n"
								+ "-------------------------------" + "\n";
					}

					// ACTION_SENDTO with a bare mailto: URI leaves the recipient empty and offers
					// only mail apps; the subject and the plain-text body go in as extras.
					Uri uri = Uri.parse("mailto:");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra(Intent.EXTRA_SUBJECT, "我的齐心订货单");
					it.putExtra(Intent.EXTRA_TEXT, strEmailContent);
					ActivityOrderParticularLocal.this.startActivity(Intent
							.createChooser(it, "请选择邮件类应用"));
				}
				else{
					showCustomToast("订单为空！");
				}

			}
		});

		// While the App list is null, because it was never loaded or because getBeans has just
		// cleared it, a press only starts a load and leaves the mode unchanged.
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断订单是否存在
				if (app.getListOrderParticularBeanLocal() == null) {
					// 查看订单是否存在
					getBeans();
				} else {

					// 判断当前是否可编辑状态

					if (isCanEdit) {// 取消编辑状态
						// Leaving edit mode turns item clicks back on and refills the plain
						// adapter from the App list.
						isCanEdit = false;

						listView.setOnItemClickListener(ActivityOrderParticularLocal.this);
						listView.setAdapter(adapter);
						adapter.clean();
						adapter.addBean(app
								.getListOrderParticularBeanLocal());
						adapter.notifyDataSetChanged();

					} else {
						// Entering edit mode turns item clicks off so a tap doesn't open the
						// detail screen, and it makes this activity the edit adapter's listener so
						// its delete action calls OnDeleteClick.
						isCanEdit = true;

						listView.setOnItemClickListener(null);
						listView.setAdapter(adaperEdit);
						adaperEdit.clean();
						adaperEdit.addBean(app
								.getListOrderParticularBeanLocal());
						adaperEdit.setLocalOrderEditListener(ActivityOrderParticularLocal.this);
						adaperEdit.notifyDataSetChanged();

					}
				}
			}
		});
	}

	/**
	 * Queues a message code onto pichandler; handling runs on the thread that built the handler,
	 * which is the one that created the activity.
	 */
	public void sendMessage(int flag) {
		pichandler.sendEmptyMessage(flag);
	}

	private Handler pichandler = new Handler() {
		public void handleMessage(Message msg) {
			final Thread current = Thread.currentThread();
			// A message that arrives while the handling thread is marked interrupted is dropped.
			if (current.isInterrupted()) {
				return;
			}

			handleOtherMessage(msg.what);
		}
	};

	protected void handleOtherMessage(int flag) {
		switch (flag) {

		case REFRESH_LIST:
			adapter.notifyDataSetChanged();
			break;

		}
	}

	/*
	 * 获取数据
	 */
	private void getBeans() {

		// The App list is cleared before the load, so code that checks it for null, such as the
		// edit button, sees no list until the background read stores a new one.
		app.setListOrderParticularBeanLocal(null);

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在加载,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				// Runs off the main thread; readOrderLocalList returns an empty list, not null,
				// when nothing is stored.
				ArrayList<Order2Bean> list = readOrderLocalList();

				app.setListOrderParticularBeanLocal(list);

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (!result) {// 获取失败
					showCustomToast("数据加载失败...");
					adapter.clean();
					if(app.getListOrderParticularBeanLocal() != null)
					{
						adapter.addBean(app.getListOrderParticularBeanLocal());
					}
					adapter.notifyDataSetChanged();
				} else {
					if (app.getListOrderParticularBeanLocal() != null) {
						// The number of local orders is handed to App through setOrderNumsNotLogin
						// before the list is rebound.
						app.setOrderNumsNotLogin(app
								.getListOrderParticularBeanLocal().size());

						// The adapter that is bound follows the current mode, so a reload during
						// edit mode, as after a delete, keeps the edit view and its delete
						// listener.
						if (isCanEdit) {
							// 可编辑模式

							listView.setOnItemClickListener(null);
							listView.setAdapter(adaperEdit);
							adaperEdit.clean();
							adaperEdit
									.addBean(app
											.getListOrderParticularBeanLocal());
							adaperEdit
									.setLocalOrderEditListener(ActivityOrderParticularLocal.this);
							adaperEdit.notifyDataSetChanged();
						} else {

							listView.setOnItemClickListener(ActivityOrderParticularLocal.this);
							listView.setAdapter(adapter);
							adapter.clean();

							adapter.addBean(app
									.getListOrderParticularBeanLocal());
							adapter.notifyDataSetChanged();
						}
					} else {
						app.setOrderNumsNotLogin(0);

						if (isCanEdit) {
							// 可编辑模式

							listView.setOnItemClickListener(null);
							listView.setAdapter(adaperEdit);
							adaperEdit.clean();
							if (app.getListOrderParticularBeanLocal() != null) {
								adaperEdit
										.addBean(app
												.getListOrderParticularBeanLocal());
							}
							adaperEdit
									.setLocalOrderEditListener(ActivityOrderParticularLocal.this);
							adaperEdit.notifyDataSetChanged();
						} else {

							listView.setOnItemClickListener(ActivityOrderParticularLocal.this);
							listView.setAdapter(adapter);
							adapter.clean();
							if (app.getListOrderParticularBeanLocal() != null) {
								adapter.addBean(app
										.getListOrderParticularBeanLocal());
							}

							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Every delete is followed by a reload, so the shown list and the order count follow what is
	 * now stored.
	 */
	private void deleteOrder(String str){
		clearOrderByTitle(str);
		getBeans();
		
	}

	/**
	 * 清楚订单通过名称
	 */
	private void clearOrderByTitle(String pStr) {
		// Each order is stored under its own title as key, while "listtitle" keeps the titles;
		// both must change for the order to drop out of readOrderLocalList.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"base64", Context.MODE_PRIVATE); // 私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.remove(pStr);
		editor.commit();// 提交修改

		// 获取所有标题
		String listtitle = sharedPreferences.getString("listtitle", "").trim();
		Log.d("", "---------开始得到的标题是：" + listtitle);

		// 去掉当前标题
		listtitle = ("@" + listtitle + "@").replace("@" + pStr + "@", "@").trim();

		
		Log.d("", "---------去掉指定的标题后：" + listtitle);

		// Titles are stored in "listtitle" joined by "@". Only a whole title is cut out, with the
		// list framed by "@" so that the first and last match too: "A@B@C" without "B" gives
		// "@A@C@", and without "A" gives "@B@C@". The edge separators are stripped, giving "A@C"
		// and "B@C".
		if(listtitle.length()>0){
			// An empty stored list, framed as "@@", becomes "@" here, and sideTrim then turns it
			// into "".
			if (listtitle.contains("@@")) {
				listtitle = listtitle.replace("@@", "@");
			}

			listtitle = sideTrim(listtitle, "@");
		}
		
		Log.d("", "---------保存的标题为：" + listtitle);

		// An empty string is stored when no titles remain, and readOrderLocalList treats that as
		// no orders.
		editor.putString("listtitle", listtitle);
		editor.commit();

	}
	
	/**
	 * Strips any run of the characters of trimstr from both ends. trimstr is placed inside a
	 * character class, so a multi-character trimstr trims any mix of its characters, not the
	 * sequence as a whole.
	 */
	private static String sideTrim(String stream, String trimstr) {
		// null或者空字符串的时候不处理
        if (stream == null || stream.length() == 0 || trimstr == null || trimstr.length() == 0) {
            return stream;
        }

        // 结束位置
        int epos = 0;

        // 正规表达式
        String regpattern = "[" + trimstr + "]*+";
        // The possessive "*+" may match zero characters, so lookingAt succeeds on any text, and an
        // end() of 0 leaves the text unchanged.
        Pattern pattern = Pattern.compile(regpattern, Pattern.CASE_INSENSITIVE);

        // 去掉结尾的指定字符
        StringBuffer buffer = new StringBuffer(stream).reverse();
        Matcher matcher = pattern.matcher(buffer);
        if (matcher.lookingAt()) {
            epos = matcher.end();
            stream = new StringBuffer(buffer.substring(epos)).reverse().toString();
        }

        // 去掉开头的指定字符
        matcher = pattern.matcher(stream);
        if (matcher.lookingAt()) {
            epos = matcher.end();
            stream = stream.substring(epos);
        }

        // 返回处理后的字符串
        return stream;
	}

	/**
	 * 读取本地订单集合
	 */
	private ArrayList<Order2Bean> readOrderLocalList() {
		ArrayList<Order2Bean> retList = new ArrayList<Order2Bean>();

		// 准备读取的对象
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		// 首先读取存在的所有订单名字
		String strSaved = sharedPreferences.getString("listtitle", "");// 需要读取的数据的标题

		Log.d("", "----------------listtitle:" + strSaved);

		// Titles are split on "@", and any title whose value is missing or can't be rebuilt is
		// skipped, so the result can be shorter than the title list.
		if (strSaved.length() > 0) {
			String[] strs = strSaved.split("@");
			if (strs != null && strs.length > 0) {
				for (int i = 0; i < strs.length; i++) {
					Order2Bean temp = readObject(strs[i]);
					// 跳过不存在或无法读取的订单
					if (temp != null) {
						Log.d("", "----------------title:"
								+ temp.getStrSelfTitle());
						retList.add(temp);
					}
				}
				return retList;
			}
		}

		return retList;

	}

	public Order2Bean readObject(String pStr) {
		Order2Bean object = null;
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"base64", Context.MODE_PRIVATE);
		String productBase64 = sharedPreferences.getString(pStr, "");
		// A missing key returns the default literal, which is caught here before any decoding.
		if (productBase64 == "") {
			return null;
		} else {
			// The stored value is Base64 text of a Java-serialized Order2Bean; it is decoded to
			// bytes and rebuilt with readObject.
			byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
			// 将字节流放入缓存流中
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream bis;
			// Any failure while deserializing is printed and leaves object null, so callers get
			// the same result as for a missing entry.
			try {
				bis = new ObjectInputStream(bais);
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

	@Override
	public void OnDeleteClick(final Order2Bean bean) {
		// The user is asked before a delete; only the positive button acts, deleting by the bean's
		// title, which is also its preferences key, while the negative button just closes the
		// dialog.
		new AlertDialog.Builder(this)
		.setTitle("确定删除此订单？")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteOrder(bean.getStrSelfTitle());
			}
		})
		.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
}
