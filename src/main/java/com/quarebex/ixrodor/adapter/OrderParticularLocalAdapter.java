/*
 * Shows locally stored order lines read-only, filling each row from an Order2Bean with name,
 * model, color, sale quantity and package, and leaving both price fields empty. getView tags each
 * row with its position and hands that position to SyncImageLoader. When a picture finishes or
 * fails, imageLoadListener finds the row by that tag and updates its image. The owner fills the
 * list through addBean or clean and calls loadImage to pass the visible range to the loader.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.Order2Bean;

import java.util.ArrayList;

public class OrderParticularLocalAdapter extends BaseAdapter {
	/**
	 * Displayed in insertion order; after addBean or clean the owner must call
	 * notifyDataSetChanged.
	 */
	private ArrayList<Order2Bean> mModels = new ArrayList<Order2Bean>();// 数据

    private LayoutInflater mInflater;// 布局装载对象
    private ListView mListView;// listView
    
    SyncImageLoader syncImageLoader;
    
	public OrderParticularLocalAdapter(Context cxt, ListView listView) {
		this.mInflater = LayoutInflater.from(cxt);
		this.syncImageLoader = new SyncImageLoader();
		this.mListView = listView;
	}

	public void addBean(ArrayList<Order2Bean> list) {
		this.mModels.addAll(list);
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
		// Past the end this returns null; a negative position throws from ArrayList.get.
		return position >= this.getCount() ? null : this.mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids move when the data changes.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_orderparticular_local, null);
		}
		
		Order2Bean model = mModels.get(position);
		
		// Integer position tag that the image callbacks find with findViewWithTag.
		convertView.setTag(position);
		
		ImageView pic = (ImageView)convertView.findViewById(R.id.id_img_pic);
		TextView textProductName = (TextView)convertView.findViewById(R.id.id_text_productname);
		TextView textProductXinghao = (TextView)convertView.findViewById(R.id.id_text_xinghao);
		TextView textProductColor = (TextView)convertView.findViewById(R.id.id_text_color);
		TextView textProductNums = (TextView)convertView.findViewById(R.id.id_text_nums);
		TextView textProductPickNums = (TextView)convertView.findViewById(R.id.id_text_picknums);
		TextView textProductPrice = (TextView)convertView.findViewById(R.id.id_text_price);
		TextView textProductAllPrice = (TextView)convertView.findViewById(R.id.id_text_allprice);	
		
		
		textProductName.setText(model.getStrProductName());
		textProductXinghao.setText(model.getProductModel());
		textProductColor.setText("颜色:" + model.getColor());
		textProductNums.setText("数量:" + model.getStrSaleNum());
		textProductPickNums.setText("包装量:" + model.getPickage());

		// Price fields are always blanked, so recycled rows never carry a price.
		textProductPrice.setText("");
		textProductAllPrice.setText("");
		

		// Shows the placeholder until the loader delivers this row's picture.
		pic.setBackgroundResource(R.drawable.rc_item_bg);
		
		// Uses a different key prefix from OrderParticularAdapter's call, so the two adapters'
		// keys for the same product id differ.
		syncImageLoader.loadImage(position, model.getImgUrl(), imageLoadListener, "OrderParticularLocal" + model.getStrProductId());

		Log.d("", "--------------订单图片：" + model.getID() + "," + model.getImgUrl());
		
		return convertView;
	}
	

	/** 图片异步加载完成后回调接口 */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

        public void onImageLoad(Integer t, Drawable drawable) {
            // Null means the row now shows another position, so the result is discarded.
            View view = mListView.findViewWithTag(t);
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
                iv.setBackgroundDrawable(drawable);
            }
        }

        public void onError(Integer t) {
            View view = mListView.findViewWithTag(t);
            if (view != null) {
                ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
                if (iv != null) {
                    iv.setBackgroundResource(R.drawable.rc_item_bg);
                }
            }
        }
    };
    
    /**
     * 加载图像
     */
    public void loadImage() {
        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        // With 4 items and a last visible position of 4, end becomes 3; an empty list gives end
        // -1.
        if (end >= getCount()) {
            end = getCount() - 1;
        }
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }
}
