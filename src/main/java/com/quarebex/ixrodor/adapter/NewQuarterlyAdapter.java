/*
 * Supplies NewQuarterlyBean rows to a ListView: title, size in KB, and three tappable image views.
 * Each tap hands the row's bean to the NewQuarterlyListener. On each bind, getView looks for the
 * bean's PDF in the external storage root. The result chooses the open or download icon and is
 * stored on the bean and in the adapter flag. Thumbnails are fetched through a SyncImageLoader
 * keyed by position. loadImage narrows that loader to the rows on screen and unlocks it, and
 * imageLoadListener applies each result to the row still showing that position.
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
import com.quarebex.ixrodor.bean.NewQuarterlyBean;
import com.quarebex.ixrodor.interfaces.NewQuarterlyListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 新品季刊
 * 
 */
public class NewQuarterlyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private NewQuarterlyListener newQuarterlyListener = null;
	private ArrayList<NewQuarterlyBean> mModels = new ArrayList<NewQuarterlyBean>();
	SyncImageLoader syncImageLoader;
	private ListView mListView;
	/**
	 * getView works with a local variable of the same name, so this field changes only through
	 * setImgReadOrDownload.
	 */
	private ImageView imgReadOrDownload;
	/**
	 * Set on every bind, so after a scroll it holds the state of the last row bound.
	 */
	private boolean isDownload = false;

	public NewQuarterlyAdapter(Context context, ListView listview) {
		mInflater = LayoutInflater.from(context);
		syncImageLoader = new SyncImageLoader();
		mListView = listview;
	}

	public void addBean(ArrayList<NewQuarterlyBean> models) {
		// Appends only; the ListView learns of new rows once the adapter is notified of the
		// change.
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
		// Returns null rather than throwing when the position is at or past the end.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_newquarterly,
					null);
		}
		final NewQuarterlyBean model = mModels.get(position);
		// The row root is tagged with its Integer position; onImageLoad relies on this tag to find
		// where a finished thumbnail goes.
		convertView.setTag(position);
		TextView textTitle = (TextView) convertView
				.findViewById(R.id.id_text_title);
		textTitle.setText(model.getNewProductName());
		TextView textTime = (TextView) convertView
				.findViewById(R.id.id_text_time);
		textTime.setText("大小：" + model.getNewProductSize() + "KB");
		ImageView imgReadOnline = (ImageView) convertView
				.findViewById(R.id.id_img_readonline);
		imgReadOnline.setTag(model);
		imgReadOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewQuarterlyBean bean = (NewQuarterlyBean) v.getTag();
				if (getNewQuarterlyListener() != null) {
					getNewQuarterlyListener().OnReadOnlineClick(bean);
				}
			}
		});
		ImageView imgReadOrDownload = (ImageView) convertView
				.findViewById(R.id.id_img_readordownload);
		// This single tag, set before the file check, is what the click listener below reads back
		// as the bean.
		imgReadOrDownload.setTag(model);
		String savePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// For example, ID 3 gives <external root>/新品季刊3.pdf. Its existence decides the icon and
		// the bean's download flag.
		String saveFileName = savePath + "新品季刊" + model.getID() + ".pdf";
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
		imgReadOrDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewQuarterlyBean bean = (NewQuarterlyBean) v.getTag();
				if (getNewQuarterlyListener() != null) {
					getNewQuarterlyListener().OnReadOrDownloadClick(bean);
				}
			}
		});
		ImageView pic = (ImageView) convertView.findViewById(R.id.id_img_pic);
		pic.setTag(model);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain tap on the thumbnail reaches the listener as OnLongClick.
				NewQuarterlyBean bean = (NewQuarterlyBean) v.getTag();
				if (getNewQuarterlyListener() != null) {
					getNewQuarterlyListener().OnLongClick(bean);
				}
			}
		});
		// The placeholder goes on first so that a reused row does not show the old thumbnail. The
		// URL from getBigHeadportraitImg is passed without trimming.
		pic.setBackgroundResource(R.drawable.rc_item_bg);
		syncImageLoader.loadImage(position, model.getBigHeadportraitImg(),
				imageLoadListener, model.getNewProductName());
		return convertView;
	}

	/**
	 * 
	 * 添加异步加载图片方法 加载图片
	 */
	public void loadImage() {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// For example, visible rows 2 to 6 with 5 items give the range 2 to 4. An empty list gives
		// an end of -1.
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
			// A row that has scrolled off or been retagged with another position no longer
			// matches, so the drawable is not applied.
			View view = mListView.findViewWithTag(t);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
				iv.setBackgroundDrawable(drawable);
			}
		}

		@Override
		public void onError(Integer t) {
			// Looks the view up by the bean tag that getView puts on the row's image views. The
			// placeholder is restored only when both the view and its thumbnail are found.
			NewQuarterlyBean model = (NewQuarterlyBean) getItem(t);
			View view = mListView.findViewWithTag(model);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img_pic);
				if (iv != null) {
					iv.setBackgroundResource(R.drawable.rc_item_bg);
				}
			}
		}
	};

	public NewQuarterlyListener getNewQuarterlyListener() {
		return newQuarterlyListener;
	}

	/**
	 * Until a listener is set, taps on any row's image views are ignored.
	 */
	public void setNewQuarterlyListener(
			NewQuarterlyListener newQuarterlyListener) {
		this.newQuarterlyListener = newQuarterlyListener;
	}

	public ImageView getImgReadOrDownload() {
		return imgReadOrDownload;
	}

	public void setImgReadOrDownload(ImageView imgReadOrDownload) {
		this.imgReadOrDownload = imgReadOrDownload;
	}

	/**
	 * Reports the flag as last written by getView, that is, for the most recently bound row.
	 */
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
