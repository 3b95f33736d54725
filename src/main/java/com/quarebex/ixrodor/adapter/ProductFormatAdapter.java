/*
 * Shows a product's format table, one row per ProductAppendInfoBean, with its color, small, middle
 * and big packaging values and material code in five text views. Data enters through addBean and
 * leaves through clean, and the list updates only after the owner calls notifyDataSetChanged.
 * There are no images or listeners.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.ProductAppendInfoBean;

import java.util.ArrayList;

public class ProductFormatAdapter extends BaseAdapter {
	private ArrayList<ProductAppendInfoBean> mModels = new ArrayList<ProductAppendInfoBean>();// 数据

    private LayoutInflater mInflater;// 布局装载对象
    
            
	/**
	 * Only the context is used, to get the inflater; the listView argument is not stored.
	 */
	public ProductFormatAdapter(Context context, ListView listView) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void addBean(ArrayList<ProductAppendInfoBean> list) {
		this.mModels.addAll(list);
		// Logs the size of the batch just added, not the new total.
		Log.d("", "--addBean:" + list.size());
		
	}

	public void clean() {
		this.mModels.clear();
	}

	@Override
	public int getCount() {
		return this.mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null; a negative one throws from ArrayList.get.
		return position >= this.getCount() ? null : this.mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and change when rows are added or cleared.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_productformat, null);
		}
		
		ProductAppendInfoBean model = mModels.get(position);
		
		// Tags the row with its position, but nothing in this adapter reads the tag.
		convertView.setTag(position);
		
		TextView textColor = (TextView)convertView.findViewById(R.id.id_text_color);
		textColor.setText(model.getProductColor());
		
		TextView textSmall = (TextView)convertView.findViewById(R.id.id_text_small);
		textSmall.setText(model.getSamllpackaging());
		
		TextView textMiddle = (TextView)convertView.findViewById(R.id.id_text_middle);
		textMiddle.setText(model.getMiddlepackaging());
		
		TextView textBig = (TextView)convertView.findViewById(R.id.id_text_big);
		textBig.setText(model.getBigpackaging());
		
		TextView textCode = (TextView)convertView.findViewById(R.id.id_text_code);
		textCode.setText(model.getMaterialCoding());
		
		
		return convertView;
	}
}
