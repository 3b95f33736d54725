/*
 * Binds one brand per row: the brand name and its small picture.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.PreviewBrandBean;

/**
 * 品牌列表：picture and name of each brand.
 */
public class PreviewBrandAdapter extends BeanListAdapter<PreviewBrandBean> {

	public PreviewBrandAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_previewbrand);
	}

	@Override
	protected void bind(View row, PreviewBrandBean model, int position) {
		setText(row, R.id.id_text_title, model.getBrandName());
		// getSamllImage supplies the URL, and the file is named "Brand" plus the ID.
		loadPic(row, position, model.getSamllImage(), "Brand" + model.getID());
	}
}
