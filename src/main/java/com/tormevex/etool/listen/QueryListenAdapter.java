/*
 * Binds a list of listen articles to list rows. It keeps the list object passed in, and getCount
 * and getItem read from that list, not from ArrayAdapter's own storage. addAll replaces that
 * list's contents in place and notifies observers, so the caller's list changes too. getView
 * inflates a row only when no recycled view is given, caches the row's child views in a ViewHolder
 * stored as the view's tag, and applies the app typeface once at that time. Every call then fills
 * in the title, duration, category and rounded image from the article at that position.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppFonts;
import com.tormevex.duoting.R;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageUtils;

import java.util.List;

public class QueryListenAdapter extends ArrayAdapter {
    /**
     * Shared with the caller: clear and addAll change this same list object.
     */
    private List items;

    public QueryListenAdapter(Context context, List items) {
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListenActicle getItem(int position) {
        // A position outside the list gives null instead of the list's IndexOutOfBoundsException.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return (ListenActicle) items.get(position);
    }

    /**
     * Empties the held list, which getCount reads; ArrayAdapter's own storage is never used.
     */
    @Override
    public void clear() {
        items.clear();
    }

    public void addAll(List list) {
        // Clearing first makes this a replacement of the rows rather than an append.
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // parent while leaving the list view to attach it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.query_listen_row, parent, false);
        return view;
    }

    class ViewHolder {
        TextView dateText;
        TextView numText;
        TextView downloadProgress;
        ImageView downloadBtn;
        TextView title;
        TextView subtitle;
        TextView category;
        ImageView mainimage;
        View topSeparator;
        ImageView readedIcon;
    }

    @Override
    public int getItemViewType(int position) {
        // Views of IGNORE_ITEM_VIEW_TYPE are not recycled.
        if (position < 0 || position >= getCount()) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListenActicle article = getItem(position);
        // View lookups and typeface setup happen only for new rows; a recycled row reuses the
        // holder found in its tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            final ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.category = (TextView) convertView.findViewById(R.id.category);

                Typeface tf = AppFonts.getTypeface();
                if (tf != null) {
                    if (holder.subtitle != null) {
                        holder.subtitle.setTypeface(tf, Typeface.NORMAL);
                    }
                    holder.title.setTypeface(tf, Typeface.NORMAL);
                }

                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);

                // Later calls read this tag back as the holder, so every row this adapter binds
                // must have been created here.
                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.title != null) {
                holder.title.setText(article.getTitle());
            }

            if (holder.subtitle != null) {
                // The article's mp3 time value is turned into display text by DateFormatter.
                holder.subtitle.setText(DateFormatter.formatDuration(article.getMp3TimeComsume()));
            }

            if (holder.category != null) {
                holder.category.setText(article.getTypeName());
            }

            if (holder.mainimage != null) {
                // Rows without an image URL are left empty by the loader.
                ImageUtils.displayRounded(holder.mainimage, article.getImgUrl(), 20);
            }
        }
        return convertView;
    }
}
