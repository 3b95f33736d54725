/*
 * Binds one news item per row: its title, its creation date and its picture.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.NewSBean;

/**
 * 新闻列表：picture, title and date of each news.
 */
public class NewsAdapter extends BeanListAdapter<NewSBean> {

	public NewsAdapter(Context context, ListView listView) {
		super(context, listView, R.layout.adapter_item_news);
	}

	@Override
	protected void bind(View row, NewSBean model, int position) {
		setText(row, R.id.id_text_title, model.getNewsBT());
		setText(row, R.id.id_text_time, model.getCreateDate());
		// Cached as "News" plus the ID, so it stays apart from other kinds of bean with the same
		// ID.
		loadPic(row, position, model.getImage(), "News" + model.getID());
	}
}
