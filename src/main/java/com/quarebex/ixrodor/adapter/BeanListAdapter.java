/*
 * Base of the list adapters: keeps the beans in an ArrayList, inflates one layout per row and
 * leaves filling the row to each subclass's bind. getView tags every row with its position before
 * bind. loadPic then asks SyncImageLoader for the picture under that same position. The listener
 * looks the row up in the ListView by that tag, so a picture only reaches a row that still shows
 * its position.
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

import java.util.ArrayList;

/**
 * Rows of one layout, one bean each; the row is tagged with its position so that a loaded
 * picture finds its row's id_img_pic.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Searched by tag when a picture arrives, so it must be the ListView this adapter feeds.
	 */
	private ListView mListView;
	private int mLayout;
	private ArrayList<T> mModels = new ArrayList<T>();
	private SyncImageLoader syncImageLoader = new SyncImageLoader();

	public BeanListAdapter(Context context, ListView listView, int layout) {
		mInflater = LayoutInflater.from(context);
		mListView = listView;
		mLayout = layout;
	}

	/** Appends without notifying the list. */
	public void addBean(ArrayList<T> models) {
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
		// A position past the end gives null instead of an IndexOutOfBoundsException; a negative
		// position still throws.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, null);
		}
		// The tag is boxed to Integer, and findViewWithTag compares with equals, so the Integer
		// key the loader hands back matches it.
		convertView.setTag(position);
		bind(convertView, mModels.get(position), position);
		return convertView;
	}

	protected abstract void bind(View row, T model, int position);

	protected static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	/** Shows the placeholder on id_img_pic, then the picture once it has loaded. */
	protected void loadPic(View row, int position, String url, String fileName) {
		// A reused row is reset to the placeholder first; otherwise it would show the previous
		// row's picture until the new load ends.
		row.findViewById(R.id.id_img_pic).setBackgroundResource(R.drawable.rc_item_bg);
		syncImageLoader.loadImage(position, url, imageLoadListener, fileName);
	}

	private SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// A row scrolled away and reused for another position carries another tag, so the
			// lookup gives null and the picture is dropped rather than put on the wrong row.
			View view = mListView.findViewWithTag(t);
			if (view != null) {
				((ImageView) view.findViewById(R.id.id_img_pic)).setBackgroundDrawable(drawable);
			}
		}

		@Override
		public void onError(Integer t) {
			View view = mListView.findViewWithTag(t);
			if (view != null) {
				// A failed load puts the placeholder back on the row that asked for it.
				view.findViewById(R.id.id_img_pic).setBackgroundResource(R.drawable.rc_item_bg);
			}
		}
	};
}
