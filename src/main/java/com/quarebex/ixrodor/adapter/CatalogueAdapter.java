/*
 * Backs a ListView of CatalogueBean rows. addBean and clean change the list, and getView binds
 * each row. Clicks are forwarded with the row's bean to the CatalogueListener. While binding,
 * getView checks whether the row's PDF already sits in the external storage root, which decides
 * between the open icon and the download icon. Thumbnails come from a SyncImageLoader keyed by row
 * position. loadImage limits that loader to the rows on screen and then unlocks it, and
 * imageLoadListener puts each finished image into the matching row.
 */
package com.quarebex.ixrodor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.bean.CatalogueBean;
import com.quarebex.ixrodor.interfaces.CatalogueListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 目录册
 * 
 */
public class CatalogueAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private CatalogueListener catalogueListener = null;
	private ArrayList<CatalogueBean> mModels = new ArrayList<CatalogueBean>();
	SyncImageLoader syncImageLoader;
	private ListView mListView;
	private ImageView imgReadOrDownload;

	/**
	 * Every getView overwrites this flag, so it holds the state of whichever row was bound last,
	 * not of any chosen row.
	 */
	private boolean isDownload = false;

	public CatalogueAdapter(Context context, ListView listview) {
		mInflater = LayoutInflater.from(context);
		syncImageLoader = new SyncImageLoader();
		mListView = listview;
	}

	/**
	 * Appends without notifying the ListView, so new rows show only after notifyDataSetChanged is
	 * called on the adapter.
	 */
	public void addBean(ArrayList<CatalogueBean> models) {
		mModels.addAll(models);
	}

	public void clean() {
		mModels.clear();
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_item_catalogueonfo, null);
		}
		final CatalogueBean model = mModels.get(position);
		// The row root carries its Integer position so that onImageLoad can find it with
		// findViewWithTag. A recycled row gets its new position here.
		convertView.setTag(position);
		TextView textTitle = (TextView) convertView
				.findViewById(R.id.id_text_title);
		textTitle.setText(model.getCatalogueName());
		TextView textTime = (TextView) convertView
				.findViewById(R.id.id_text_time);
		textTime.setText("大小：" + model.getCatalogueSize() + "KB");
		ImageView imgReadOnline = (ImageView) convertView
				.findViewById(R.id.id_img_readonline);
		// Each bind retags the button with the current bean, so a recycled row's listener reports
		// the row it now shows.
		imgReadOnline.setTag(model);
		imgReadOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CatalogueBean bean = (CatalogueBean) v.getTag();
				if (getCatalogueListener() != null) {
					getCatalogueListener().OnReadOnlineClick(bean);
				}
			}
		});
		ImageView imgReadOrDownload = (ImageView) convertView
				.findViewById(R.id.id_img_readordownload);
		String savePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// For example, a row with ID 12 looks for <external root>/目录册12.pdf. If that file exists,
		// the open icon is chosen and the bean is marked as downloaded.
		String saveFileName = savePath + "目录册" + model.getID() + ".pdf";
		File file = new File(saveFileName);
		if (file.exists()) {
			imgReadOrDownload.setImageResource(R.drawable.selector_openpdf);
			setDownload(true);
			model.setDownPDF(true);
		} else {
			imgReadOrDownload.setImageResource(R.drawable.selector_download);
			setDownload(false);
			model.setDownPDF(false);
		}
		imgReadOrDownload.setTag(model);
		imgReadOrDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CatalogueBean bean = (CatalogueBean) v.getTag();
				if (getCatalogueListener() != null) {
					getCatalogueListener().OnReadOrDownloadClick(bean);
				}
			}
		});
		ImageView pic = (ImageView) convertView.findViewById(R.id.id_img_pic);
		pic.setTag(model);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CatalogueBean bean = (CatalogueBean) v.getTag();
				if (getCatalogueListener() != null) {
					getCatalogueListener().OnLongClick(bean);
				}
			}
		});
		// The placeholder is set first so that a recycled row does not keep the previous row's
		// thumbnail while the new one loads. The trim call needs a non-null image URL.
		pic.setBackgroundResource(R.drawable.rc_item_bg);
		syncImageLoader.loadImage(position, model.getImageurl().trim(),
				imageLoadListener, model.getCatalogueName());
		return convertView;
	}

	/**
	 * 
	 * 添加异步加载图片方法 加载图片
	 */
	public void loadImage() {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// Clamps to the last row. For example, visible rows 3 to 9 with 8 items give 3 to 7. With
		// no items, end becomes -1.
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		syncImageLoader.setLoadLimit(start, end);
		syncImageLoader.unlock();
	}

	// 异步加载图片
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// Matches the row by its Integer position tag. If the row has scrolled away or now
			// carries another position, nothing matches and the image is dropped.
			View view = mListView.findViewWithTag(t);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
				iv.setBackgroundDrawable(drawable);
			}
		}

		@Override
		public void onError(Integer t) {
			// Looks the view up by the bean, which getView sets as the tag of the row's image
			// views, not of the row root. Both lookups are null-checked before the placeholder
			// background is restored.
			CatalogueBean model = (CatalogueBean) getItem(t);
			View view = mListView.findViewWithTag(model);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
				if (iv != null) {
					iv.setBackgroundResource(R.drawable.rc_item_bg);
				}
			}
		}
	};

	public CatalogueListener getCatalogueListener() {
		return catalogueListener;
	}

	public void setCatalogueListener(CatalogueListener catalogueListener) {
		this.catalogueListener = catalogueListener;
	}

	public ImageView getImgReadOrDownload() {
		return imgReadOrDownload;
	}

	public void setImgReadOrDownload(ImageView imgReadOrDownload) {
		this.imgReadOrDownload = imgReadOrDownload;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
