/*
 * Shows a search screen whose list holds earlier search terms kept in shared preferences, and
 * starts ActivitySearchResult with a term under the extra "xinghao". The term comes either from a
 * tapped history row or from the edit box when the button is pressed. A text watcher and the
 * button listener share the type field: the watcher sets the button's mode and the listener reads
 * it. Each search saves its term before launching, and onResume reloads the list, so the term
 * shows when the user returns.
 */
package com.quarebex.ixrodor.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivitySearch extends ActivityBase {

	/**
	 * Button mode: 1 while the edit box is empty, so the button closes the screen; 2 while it
	 * holds text, so the button searches. It is written only by the text watcher in initView.
	 */
	private int type = 1;
	private ListView listView;
	private HistoryAdapter adapter;
	private EditText editName;
	private Button btnCancel;
	private RelativeLayout layClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	@Override
	protected void onResume() {
		// Rebuilds the history list on every resume, including the return from a results screen.
		showData();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation and then still passes the key on to the
		// superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.viewList);
		// This single adapter instance is refilled by showData, emptied by the clear dialog and
		// read by the row click listener.
		adapter = new HistoryAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped row's text is sent as the term without being saved again, since it is
				// already in history.
				final String name = (String) adapter.getItem(position);
				Log.d("", "----------" + name);
				Intent mIntent = new Intent();
				mIntent.setClass(ActivitySearch.this,
						ActivitySearchResult.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("xinghao", name);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				overridePendingTransition(R.anim.dync_in_from_right,
						R.anim.dync_out_to_left);
			}
		});
		editName = (EditText) findViewById(R.id.id_edit_name);
		btnCancel = (Button) findViewById(R.id.id_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode depends only on whether the text was empty at the last edit; untrimmed
				// whitespace still counts as text.
				if (type == 1) {
					finish();
					overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_right);
				} else {
					// Trimming happens before saving and launching, so "  ab " is stored and
					// searched as "ab"; setHistory skips it if "ab" is already stored.
					String pStr = editName.getText().toString().trim();
					setHistory(pStr);
					showData();
					Intent mIntent = new Intent();
					mIntent.setClass(ActivitySearch.this,
							ActivitySearchResult.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("xinghao", pStr);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					overridePendingTransition(R.anim.dync_in_from_right,
							R.anim.dync_out_to_left);
				}
			}
		});
		editName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so clearing the box by hand switches the button back to
				// closing the screen.
				if (s.length() == 0) {
					type = 1;
					btnCancel.setText("取消");
				} else {
					type = 2;
					btnCancel.setText("搜索");
				}
			}
		});
		layClear = (RelativeLayout) findViewById(R.id.id_lay_clear);
		layClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ActivitySearch.this)
						.setTitle("将清空全部记录？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Preferences are emptied first, then the adapter, so a
										// later showData finds nothing to reload; the clear row is
										// hidden to match.
										clearHistory();
										adapter.clean();
										listView.setAdapter(adapter);
										layClear.setVisibility(View.GONE);
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});
	}

	/**
	 * History is one string under "QuarebexSaved"/"History" with entries joined by "@". An empty
	 * string means no history.
	 */
	private void showData() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"QuarebexSaved", MODE_PRIVATE);
		String strSaved = sharedPreferences.getString("History", "");
		Log.d("", "----------记录：" + strSaved);
		// An empty stored string hides the clear row and leaves the adapter as it was.
		if (strSaved.length() > 0) {
			String[] strs = strSaved.split("@");
			if (strs != null && strs.length > 0) {
				ArrayList<String> list = new ArrayList<String>();
				list.addAll(Arrays.asList(strs));
				Log.d("", "--------------条数：" + list.size());
				adapter.clean();
				// The adapter is emptied and then refilled, so entries from an earlier load are
				// not doubled.
				adapter.addBean(list);
				listView.setAdapter(adapter);
				layClear.setVisibility(View.VISIBLE);
			}
		} else {
			layClear.setVisibility(View.GONE);
		}
	}

	private void setHistory(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"QuarebexSaved", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String strSaved = sharedPreferences.getString("History", "");
		if (strSaved.length() > 0) {
			// With limit -1, trailing empty pieces are kept, so "a@" splits into ["a", ""].
			String[] strs = strSaved.split("@", -1);
			if (strs != null && strs.length > 0) {
				for (int i = 0; i < strs.length; i++) {
					// An exact, case-sensitive match returns without writing, so each stored term
					// appears once.
					if (strs[i].equals(key)) {
						return;
					}
				}
			}
		}
		// New terms go at the end and the first term has no separator: "" plus "ab" gives "ab",
		// then "cd" gives "ab@cd".
		if (strSaved.length() > 0) {
			strSaved += "@" + key;
			editor.putString("History", strSaved);
			// commit writes synchronously, so the showData call right after reads the new value.
			editor.commit();
		} else {
			editor.putString("History", key);
			editor.commit();
		}
	}

	private void clearHistory() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"QuarebexSaved", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The key is set to an empty string rather than removed; showData treats both cases alike.
		editor.putString("History", "");
		editor.commit();
	}
}
