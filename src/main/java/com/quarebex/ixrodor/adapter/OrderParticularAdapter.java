/*
 * Shows the lines of an order as list rows, filling name, model, color, quantity and packing from
 * each OrderParticularBean, and the unit and line price only when the constructor flag allows.
 * getView tags every row with its position and passes the same position to SyncImageLoader. The
 * shared imageLoadListener later finds the row by that tag, so a row that has scrolled away or
 * been rebound is skipped. The owner fills data with addBean or clean, then calls loadImage with
 * the list's visible range.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.OrderParticularBean;

import java.util.ArrayList;

public class OrderParticularAdapter extends BaseAdapter {
	/**
	 * Rows appear in insertion order; the list shows addBean or clean only after the owner calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderParticularBean> mModels = new ArrayList<OrderParticularBean>();// 数据

    private LayoutInflater mInflater;// 布局装载对象
    private ListView mListView;// listView
    
    /**
     * Fixed at construction, so either every row writes both price fields or none does, and
     * unwritten fields keep the layout's text.
     */
    private boolean isShowPrice = false;
    
    SyncImageLoader syncImageLoader;
    
            
	public OrderParticularAdapter(Context context, ListView listView, boolean pIsShowPrice) {
		this.mInflater = LayoutInflater.from(context);
		this.syncImageLoader = new SyncImageLoader();
		this.mListView = listView;
		isShowPrice = pIsShowPrice;
	}

	public void addBean(ArrayList<OrderParticularBean> list) {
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
		// Positions at or past the end give null instead of throwing; a negative position still
		// reaches ArrayList.get and throws.
		return position >= this.getCount() ? null : this.mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it shifts whenever rows are added or cleared.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_orderparticular, null);
		}
		
		OrderParticularBean model = mModels.get(position);
		
		// This Integer tag is what the image callbacks match with findViewWithTag to find the row
		// again.
		convertView.setTag(position);
		
		ImageView pic = (ImageView)convertView.findViewById(R.id.id_img_pic);
		TextView textProductName = (TextView)convertView.findViewById(R.id.id_text_productname);
		TextView textProductXinghao = (TextView)convertView.findViewById(R.id.id_text_xinghao);
		TextView textProductColor = (TextView)convertView.findViewById(R.id.id_text_color);
		TextView textProductNums = (TextView)convertView.findViewById(R.id.id_text_nums);
		TextView textProductPickNums = (TextView)convertView.findViewById(R.id.id_text_picknums);
		TextView textProductPrice = (TextView)convertView.findViewById(R.id.id_text_price);
		TextView textProductAllPrice = (TextView)convertView.findViewById(R.id.id_text_allprice);	
		
		
		textProductName.setText(model.getProductName());
		textProductXinghao.setText(model.getProductModel());
		textProductColor.setText("颜色:" + model.getProductColor());
		textProductNums.setText("数量:" + model.getProductNum());
		textProductPickNums.setText("包装量:" + model.getPacking());
		if(isShowPrice)
		{
			textProductPrice.setText("￥" + model.getSalePrice() + "/");
		}

		
		
		float allPrice = (float) ( model.getSalePrice() *  model.getProductNum());
		// Rounds the line total to two decimals: 9.999 times 100 is 999.9, Math.round gives 1000,
		// and dividing by 100.0f yields 10.0.
		allPrice = Math.round(allPrice*100)/100.0f;
		
		if(isShowPrice)
		{
			
			textProductAllPrice.setText("￥" + allPrice);
			
		}
		
		// Resets to the placeholder first so a recycled row does not show the previous product's
		// picture while the new one loads.
		pic.setBackgroundResource(R.drawable.rc_item_bg);
		
		syncImageLoader.loadImage(position, model.getNormogramImg(), imageLoadListener, "OrderParticular" + model.getProdutctID());

		return convertView;
	}
	

	/** 图片异步加载完成后回调接口 */
    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

        public void onImageLoad(Integer t, Drawable drawable) {
            // If the row was recycled for another position, no view carries this tag and the
            // picture is dropped.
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
        // With 5 items and a last visible position of 6, end becomes 4; with no items, end becomes
        // -1.
        if (end >= getCount()) {
            end = getCount() - 1;
        }
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }

}
