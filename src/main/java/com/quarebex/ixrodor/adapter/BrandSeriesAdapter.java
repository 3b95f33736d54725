/*
 * Binds one brand series per row: its name as the title and its small picture, cached under
 * "Series" plus its ID.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.PreviewBrandSeriesBean;

/**
 * 品牌系列：picture and name of each series.
 */
public class BrandSeriesAdapter extends BeanListAdapter<PreviewBrandSeriesBean> {

	public BrandSeriesAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_brandseries);
	}

	@Override
	protected void bind(View row, PreviewBrandSeriesBean model, int position) {
		setText(row, R.id.id_text_title, model.getBrandName());
		// The prefix keeps series files apart from brand or product files that have the same ID.
		loadPic(row, position, model.getSmallImage(), "Series" + model.getID());
	}
}
