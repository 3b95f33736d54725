/*
 * Binds one product per row: its name, its model and its thumbnail.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.ProductBaseInfoBean;

/**
 * 产品列表：picture, name and model of each product.
 */
public class ProductBaseInfoAdapter extends BeanListAdapter<ProductBaseInfoBean> {

	public ProductBaseInfoAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_productbaseinfo);
	}

	@Override
	protected void bind(View row, ProductBaseInfoBean model, int position) {
		setText(row, R.id.id_text_productname, model.getProductName());
		setText(row, R.id.id_text_xinghao, model.getProductModel());
		// "Product" plus the ID is the same file name ActivityProduct uses, so the detail screen
		// reads a thumbnail already loaded here from disk.
		loadPic(row, position, model.getThumbnail(), "Product" + model.getID());
	}
}
