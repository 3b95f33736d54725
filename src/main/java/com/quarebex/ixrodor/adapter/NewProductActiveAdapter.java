/*
 * Binds one new-product activity per row: its name, its date and its small picture.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.NewProductActiveBean;

/**
 * 新品活动：picture, name and date of each activity.
 */
public class NewProductActiveAdapter extends BeanListAdapter<NewProductActiveBean> {

	public NewProductActiveAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_newproductactive);
	}

	@Override
	protected void bind(View row, NewProductActiveBean model, int position) {
		setText(row, R.id.id_text_title, model.getActName());
		setText(row, R.id.id_text_time, model.getActDate());
		// Cached as "Active" plus the ID, while the detail screen caches its large picture as
		// "ActiveBig" plus the ID, so the two files never overwrite each other.
		loadPic(row, position, model.getSmallImg(), "Active" + model.getID());
	}
}
