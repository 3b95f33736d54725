/*
 * Shows locally stored order lines for editing, filling each row from an Order2Bean with product
 * name, model, color, sale quantity and package. The two price fields are blanked on every bind. A
 * delete button per row carries its bean to a LocalOrderEditListener when one is set. Rows are
 * tagged with their position so that imageLoadListener can find a row again when SyncImageLoader
 * reports a picture for that position. The owner loads rows with addBean or clean and drives image
 * loading with loadImage.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.Order2Bean;
import com.quarebex.ixrodor.interfaces.LocalOrderEditListener;

import java.util.ArrayList;

public class OrderParticularEditLocalAdapter extends BaseAdapter {
	/**
	 * Insertion order is display order; after addBean or clean the owner must call
	 * notifyDataSetChanged for the list to update.
	 */
	private ArrayList<Order2Bean> mModels = new ArrayList<Order2Bean>();// 数据

    private LayoutInflater mInflater;// 布局装载对象
    private ListView mListView;// listView
    
    SyncImageLoader syncImageLoader;
    
    /**
     * Looked up at click time, so it may be set after rows are bound; while null, delete clicks do
     * nothing.
     */
    private LocalOrderEditListener localOrderEditListener;//编辑接口
    
    public OrderParticularEditLocalAdapter(Context context, ListView listView) {
		this.mInflater = LayoutInflater.from(context);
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
		// Returns null past the end instead of throwing; negative positions still throw from
		// ArrayList.get.
		return position >= this.getCount() ? null : this.mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and are therefore not stable across data changes.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_orderparticular_edit_local, null);
		}
		
		Order2Bean model = mModels.get(position);
		
		convertView.setTag(position);
		
		//记录要删除的商品
		Button btnDelete = (Button)convertView.findViewById(R.id.id_btn_delete);
		// Rebound on every call, so a reused button hands over the bean of the row it currently
		// displays.
		btnDelete.setTag(model);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Order2Bean bean = (Order2Bean)v.getTag();
				if(getLocalOrderEditListener() != null)
				{
					getLocalOrderEditListener().OnDeleteClick(bean);
				}
			}
		} );
		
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
		// Both price views are cleared explicitly, so a recycled row never shows a price.
		textProductPrice.setText("");
		textProductAllPrice.setText("");
		
		// Placeholder first, so the previous occupant's picture does not linger during loading.
		pic.setBackgroundResource(R.drawable.rc_item_bg);
		
		// The position given here is what the listener receives back and matches against row tags.
		syncImageLoader.loadImage(position, model.getImgUrl(), imageLoadListener, "OrderParticular" + model.getStrProductId());

		return convertView;
	}
	

	/** 图片异步加载完成后回调接口 */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

        public void onImageLoad(Integer t, Drawable drawable) {
            // If the row has been recycled for a different position, the lookup fails and the
            // result is ignored.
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
        // Bounds the last index to the data size: 3 items with last visible position 3 give end 2;
        // no items give end -1.
        if (end >= getCount()) {
            end = getCount() - 1;
        }
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }

	public LocalOrderEditListener getLocalOrderEditListener() {
		return localOrderEditListener;
	}

	public void setLocalOrderEditListener(
			LocalOrderEditListener localOrderEditListener) {
		this.localOrderEditListener = localOrderEditListener;
	}



}
