/*
 * Binds one scanned product per row into the product-list layout, and also fills the colour text.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.ProductErCodeBean;

/**
 * 扫描结果：picture, name, model and colour of each scanned product.
 */
public class ProductErcodeAdapter extends BeanListAdapter<ProductErCodeBean> {

	public ProductErcodeAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_productbaseinfo);
	}

	@Override
	protected void bind(View row, ProductErCodeBean model, int position) {
		setText(row, R.id.id_text_productname, model.getProductName());
		setText(row, R.id.id_text_xinghao, model.getProductModel());
		setText(row, R.id.id_text_color, model.getProductColor());
		// Keyed by getProductID under the "Product" prefix, so a scanned product shares its cached
		// thumbnail with the product list and the detail screens.
		loadPic(row, position, model.getThumbnail(), "Product" + model.getProductID());
	}
}
