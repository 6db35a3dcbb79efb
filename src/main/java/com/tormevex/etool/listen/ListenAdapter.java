/*
 * Adapts a list of ListenMenu entries to a ListView with two row layouts: an entry whose category
 * is null gets a header row, and any other entry gets a file row. The adapter keeps its own list
 * instead of ArrayAdapter's storage, so getCount, getItem, addAll and clear all work on that list.
 * getView inflates a row through createView only when no recycled view is passed in, caches the
 * row's child views in a ViewHolder tag, and then fills whichever of those fields the layout has.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.duoting.R;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageUtils;

import java.util.List;

public class ListenAdapter extends ArrayAdapter {

	private List items;

	public ListenAdapter(Context context, List items) {
		// Resource 0 and no objects are passed to ArrayAdapter, so its own storage stays empty;
		// every count and lookup comes from items.
		super(context, 0);
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public ListenMenu getItem(int position) {
		// A position outside the list yields null instead of throwing, which lets callers such as
		// a click listener check the result.
		if (position >= 0 && position < getCount()) {
			return (ListenMenu) this.items.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Reads items directly, so position must be valid; the parent is passed with attach false so
	 * the row gets the parent's layout params but is not added to it.
	 */
	public View createView(int position, ViewGroup parent) {
		ListenMenu item = (ListenMenu) items.get(position);
		View view = null;
		if (item.getCategory() == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.listen_head_row, parent, false);
		} else {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.listen_file_simple_row, parent, false);
		}
		return view;
	}

	/**
	 * View types follow the same null-category rule as createView, so a recycled view always
	 * matches its layout; IGNORE_ITEM_VIEW_TYPE only for out-of-range positions.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position >= 0 && position < getCount()) {
			ListenMenu item = (ListenMenu) items.get(position);
			if (item.getCategory() == null) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return IGNORE_ITEM_VIEW_TYPE;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Replaces the contents instead of appending: with 3 items held, passing a list of 5 leaves a
	 * count of 5.
	 */
	public void addAll(List datas) {
		items.clear();
		items.addAll(datas);

		// Without this call the ListView would keep its old count and rows.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListenMenu item = getItem(position);

		// A holder is built only for a newly inflated row; a recycled convertView already carries
		// its holder as its tag.
		if (convertView == null) {
			convertView = createView(position, parent);
			ViewHolder holder = new ViewHolder();
			if (convertView != null) {
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.title = (TextView) convertView
						.findViewById(R.id.title);
				holder.numText = (TextView) convertView
						.findViewById(R.id.numText);
				holder.mainimage = (ImageView) convertView
						.findViewById(R.id.mainimage);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.dateText);

				convertView.setTag(holder);
			}
		}

		if (convertView != null) {
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Each field is checked for null because the header and file layouts do not hold every
			// id, and findViewById returns null for an id that is absent.
			if (holder.subtitle != null) {
				// Shows the item's count in the form "共N篇", so a num of 12 reads "共12篇".
				holder.subtitle.setText("共" + item.getNum() + "篇");
			}

			if (holder.title != null) {
				holder.title.setText(item.getMenuName());
			}
			if (holder.dateText != null) {
				holder.dateText.setText(DateFormatter
						.formatDate(item.getCreateTime()));
			}

			/**
			 * 下载量
			 */
			if (holder.numText != null) {
				// Appending "" turns the count into text; an int passed to setText would be read
				// as a resource id.
				holder.numText.setText(item.getDownloadCount() + "");
			}

			// An empty image URL leaves the recycled image empty.
			if (holder.mainimage != null) {
				ImageUtils.displayRounded(holder.mainimage, item.getImgUrl(), 20);
			}
		}
		return convertView;
	}

	@Override
	public void clear() {
		// Empties the backing list without notifying, so the ListView shows the change only after
		// a later notifyDataSetChanged.
		this.items.clear();
	}

	class ViewHolder {
		TextView subtitle;
		TextView title;
		TextView dateText;
		TextView numText;
		ImageView mainimage;
		ImageView readedIcon;
		View topSeparator;
	}
}
