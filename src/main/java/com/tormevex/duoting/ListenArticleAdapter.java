/*
 * Backs the index list with listen articles held in a list supplied by the caller. getCount,
 * getItem and getArticle all read that list, and replaceArticles edits it in place before
 * notifying the view. getView inflates a row once and caches its child views in a holder stored as
 * the row's tag. On every call it fills title, formatted duration, category and a rounded image
 * from the article at that position.
 */
package com.tormevex.duoting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppFonts;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageUtils;

import java.util.List;

public class ListenArticleAdapter extends ArrayAdapter {
    /**
     * Caches each row's child views, found once at inflation, so recycled rows skip findViewById.
     * Only the title, duration, category and main image fields are ever filled; the other fields
     * stay null.
     */
    class ArticleViewHolder {
        View rowView;
        TextView titleView;
        TextView extraTextOne, extraTextTwo;
        ImageView imageView, extraImageOne, extraImageTwo;
        TextView headlineView;
        TextView durationView;
        TextView categoryView;
    }

    /**
     * This is the caller's own list reference, not a copy. replaceArticles clears and refills it,
     * so the caller sees the change, and the list must be mutable.
     */
    private List articles;

    public Object getItem(int i)
    {
        return getArticle(i);
    }

    public ListenArticleAdapter(Context context, List list)
    {
        // Resource 0 and no initial objects leave ArrayAdapter's own storage empty. Every read
        // goes through the overridden methods instead.
        super(context, 0);
        this.articles = list;
    }

    public int getCount()
    {
        return this.articles.size();
    }

    /**
     * Returns null for any index outside 0 to count-1, such as -1 or count, so shifted list
     * positions need no bounds check by the caller.
     */
    public ListenActicle getArticle(int position)
    {
        if ((position >= 0) && (position < getCount()))
            return (ListenActicle)this.articles.get(position);
        return null;
    }

    /**
     * Refills in place, so the adapter keeps the list reference given at construction.
     * notifyDataSetChanged then makes the list view rebind its visible rows.
     */
    public void replaceArticles(List list) {
        this.articles.clear();
        this.articles.addAll(list);
        notifyDataSetChanged();
    }

    public View createRowView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.index_row, parent, false);
    }

    public int getItemViewType(int position) {
        // Positions outside the list report IGNORE_ITEM_VIEW_TYPE; every valid row uses type 1.
        int type = IGNORE_ITEM_VIEW_TYPE;

        if ((position >= 0) && (position < getCount())) {
            type = 1;
        }

        return type;
    }

    /**
     * Two types are declared although rows only report type 1. A reported type must be below this
     * count, so type 1 needs a count of at least 2.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder = null;
        ListenActicle article = getArticle(position);
        // The holder is built only on a fresh inflation; a recycled convertView already carries
        // its holder as its tag.
        if (convertView == null) {
            convertView = createRowView(position, parent);

            holder = new ArticleViewHolder();
            if (convertView != null)
            {
                holder.durationView = ((TextView)convertView.findViewById(R.id.subtitle));
                holder.titleView = ((TextView)convertView.findViewById(R.id.title));
                holder.categoryView = ((TextView)convertView.findViewById(R.id.category));
                Typeface typeface = AppFonts.getTypeface();
                if (typeface != null) {
                    if (holder.durationView != null) {
                        holder.durationView.setTypeface(typeface, Typeface.NORMAL);
                    }
                    holder.titleView.setTypeface(typeface, Typeface.NORMAL);
                }

                holder.imageView = ((ImageView)convertView.findViewById(R.id.mainimage));
                convertView.setTag(holder);
            }

        }

        // Reached only when inflation returned null, and that null is handed back to the list as
        // it is.
        if (convertView == null) {
            return convertView;
        }

        // The holder is read back from the tag for both new and recycled rows, so the fill steps
        // below run the same way in either case.
        holder = (ArticleViewHolder)convertView.getTag();

        if (holder.titleView != null) {
            holder.titleView.setText(article.getTitle());
        }

        if (holder.durationView != null) {
            holder.durationView.setText(DateFormatter.formatDuration(article.getMp3TimeComsume()));
        }

        if (holder.categoryView != null) {
            holder.categoryView.setText(article.getTypeName());
        }

        // With no URL the loader leaves the image empty, so a recycled row drops its old picture.
        if (holder.imageView != null) {
            ImageUtils.displayRounded(holder.imageView, article.getImgUrl(), 20);
        }
        return convertView;

    }
}
