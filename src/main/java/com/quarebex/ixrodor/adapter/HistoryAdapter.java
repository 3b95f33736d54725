/*
 * Binds one search-history string per row into the title text, with no picture.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;

/**
 * 搜索历史：one search term a row.
 */
public class HistoryAdapter extends BeanListAdapter<String> {

	public HistoryAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_history);
	}

	@Override
	protected void bind(View row, String model, int position) {
		// The string is shown exactly as given.
		setText(row, R.id.id_text_title, model);
	}
}
