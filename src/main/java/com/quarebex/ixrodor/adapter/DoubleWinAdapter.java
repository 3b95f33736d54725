/*
 * Feeds a ListView with DoubleWinBean rows that show name, size in KB and date. Taps on the
 * read-online, read-or-download and thumbnail views become calls on the DoubleWinListener, each
 * carrying the row's bean. Binding a row also checks the external storage root for that bean's
 * saved PDF and picks the open or download icon from it. Thumbnails load through a SyncImageLoader
 * keyed by position, and loadImage confines that loader to the visible rows before unlocking it.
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
import com.quarebex.ixrodor.bean.DoubleWinBean;
import com.quarebex.ixrodor.interfaces.DoubleWinListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 双赢评报
 * 
 */
public class DoubleWinAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private DoubleWinListener doubleWinListener = null;
	private ArrayList<DoubleWinBean> mModels = new ArrayList<DoubleWinBean>();
	SyncImageLoader syncImageLoader;
	private ListView mListView;
	/**
	 * getView reassigns this field for every row, so it refers to the read-or-download button of
	 * the last row bound.
	 */
	private ImageView imgReadOrDownload;
	
	/**
	 * Also rewritten on each bind, so it reflects only the most recently bound row.
	 */
	private boolean isDownload = false;

	public DoubleWinAdapter(Context context, ListView listview) {
		mInflater = LayoutInflater.from(context);
		syncImageLoader = new SyncImageLoader();
		mListView = listview;
	}

	public void addBean(ArrayList<DoubleWinBean> models) {
		// Adds to the end of the list; the ListView sees the new rows only after the adapter is
		// notified of the change.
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
		// Gives null for a position at or beyond the count, which onError passes on to its lookup.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_doublewin,
					null);
		}
		final DoubleWinBean model = mModels.get(position);
		// The Integer position tag on the row root is the key onImageLoad uses to find the row
		// again once the image arrives.
		convertView.setTag(position);
		TextView textTitle = (TextView) convertView
				.findViewById(R.id.id_text_title);
		textTitle.setText(model.getWinName());
		TextView textTime = (TextView) convertView
				.findViewById(R.id.id_text_time);
		textTime.setText("大小：" + model.getWinSize() + "KB");
		TextView textWinDate = (TextView) convertView
				.findViewById(R.id.id_text_date);
		textWinDate.setText(model.getWinDate());
		ImageView imgReadOnline = (ImageView) convertView
				.findViewById(R.id.id_img_readonline);
		imgReadOnline.setTag(model);
		imgReadOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoubleWinBean bean = (DoubleWinBean) v.getTag();
				if (getDoubleWinListener() != null) {
					getDoubleWinListener().OnReadOnlineClick(bean);
				}
			}
		});
		imgReadOrDownload = (ImageView) convertView
				.findViewById(R.id.id_img_readordownload);
		imgReadOrDownload.setTag(model);
		String savePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// For example, ID 7 gives <external root>/齐心共赢7.pdf. If the file exists, the bean's
		// download flag is set to true, otherwise false, so the listener can tell whether to open
		// or to fetch.
		String saveFileName = savePath + "齐心共赢" + model.getID() + ".pdf";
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
				DoubleWinBean bean = (DoubleWinBean) v.getTag();
				if (getDoubleWinListener() != null) {
					getDoubleWinListener().OnReadOrDownloadClick(bean);
				}
			}
		});
		ImageView pic = (ImageView) convertView.findViewById(R.id.id_img_pic);
		pic.setTag(model);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoubleWinBean bean = (DoubleWinBean) v.getTag();
				if (getDoubleWinListener() != null) {
					// Tapping the thumbnail is delivered as OnLongClick with the row's bean.
					getDoubleWinListener().OnLongClick(bean);
				}
			}
		});
		// Resetting the background before loading keeps a reused row from showing the old
		// thumbnail. The thumbnail URL is trimmed, so it must not be null.
		pic.setBackgroundResource(R.drawable.rc_item_bg);
		syncImageLoader.loadImage(position, model.getThumbnailImg().trim(),
				imageLoadListener, model.getWinName());
		return convertView;
	}

	/**
	 * 
	 * 添加异步加载图片方法 加载图片
	 */
	public void loadImage() {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// For example, if the first visible row is 0, the last is 5 and there are 4 items, the
		// range becomes 0 to 3.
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
			// If no row still carries this position tag, because it scrolled off or was rebound,
			// the drawable is discarded.
			View view = mListView.findViewWithTag(t);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
				iv.setBackgroundDrawable(drawable);
			}
		}

		@Override
		public void onError(Integer t) {
			// Looks the view up by the bean tag, which getView places on the row's image views,
			// then restores the placeholder only if both lookups succeed.
			DoubleWinBean model = (DoubleWinBean) getItem(t);
			View view = mListView.findViewWithTag(model);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
				if (iv != null) {
					iv.setBackgroundResource(R.drawable.rc_item_bg);
				}
			}
		}
	};

	public DoubleWinListener getDoubleWinListener() {
		return doubleWinListener;
	}

	/**
	 * While no listener is set, every click handler in getView does nothing.
	 */
	public void setDoubleWinListener(DoubleWinListener doubleWinListener) {
		this.doubleWinListener = doubleWinListener;
	}
	
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
