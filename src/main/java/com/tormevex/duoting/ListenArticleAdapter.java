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

/**
 * Backs the article list; rows are bound from the list passed in, not from ArrayAdapter's own
 * storage.
 */
public class ListenArticleAdapter extends ArrayAdapter {
    class ArticleViewHolder {
        View rowView;
        TextView titleView;
        TextView extraTextOne, extraTextTwo;
        ImageView imageView, extraImageOne, extraImageTwo;
        TextView headlineView;
        TextView durationView;
        TextView categoryView;
    }

    private List articles;

    public Object getItem(int i)
    {
        return getArticle(i);
    }

    public ListenArticleAdapter(Context paramContext, List paramList)
    {
        super(paramContext, 0);
        // The caller's list is kept by reference, so changes the caller makes show up here.
        this.articles = paramList;
    }

    public int getCount()
    {
        return this.articles.size();
    }

    public ListenActicle getArticle(int paramInt)
    {
        // Out-of-range positions return null rather than throwing, so callers can pass shifted
        // indices.
        if ((paramInt >= 0) && (paramInt < getCount()))
            return (ListenActicle)this.articles.get(paramInt);
        return null;
    }

    /**
     * Clears the shared list before copying, so passing that same list in would leave it empty.
     */
    public void replaceArticles(List paramList) {
        this.articles.clear();
        this.articles.addAll(paramList);
        notifyDataSetChanged();
    }

    public View createRowView(int position, ViewGroup parent) {
        ListenActicle acticle = (ListenActicle)this.articles.get(position);
        return LayoutInflater.from(getContext()).inflate(R.layout.index_row, parent, false);
    }

    public int getItemViewType(int position) {
        // Positions outside the list report -1; every valid row uses type 1.
        int type = -1;

        if ((position >= 0) && (position < getCount())) {
            ListenActicle listenarticle = (ListenActicle)this.articles.get(position);
            type = 1;
        }

        return type;
    }

    public int getViewTypeCount() {
        // Must stay above the largest type returned by getItemViewType, which is 1.
        return 2;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ArticleViewHolder holder = null;
        // This may be null for an invalid position, and the binding below does not check for it.
        ListenActicle article = getArticle(paramInt);
        if (paramView == null) {
            paramView = createRowView(paramInt, paramViewGroup);

            holder = new ArticleViewHolder();
            // The holder is only attached when inflation succeeded; recycled views reuse their
            // stored holder.
            if (paramView != null)
            {
                holder.durationView = ((TextView)paramView.findViewById(R.id.subtitle));
                holder.titleView = ((TextView)paramView.findViewById(R.id.title));
                holder.categoryView = ((TextView)paramView.findViewById(R.id.category));
                Typeface localTypeface = AppFonts.getTypeface();
                // Falls back to the layout's font when no custom typeface is loaded.
                if (localTypeface != null) {
                    if (holder.durationView != null) {
                        holder.durationView.setTypeface(localTypeface, 0);
                    }
                    holder.titleView.setTypeface(localTypeface, 0);
                }

                holder.imageView = ((ImageView)paramView.findViewById(R.id.mainimage));
                paramView.setTag(holder);
            }

        }

        if (paramView == null) {
            return paramView;
        }

        holder = (ArticleViewHolder)paramView.getTag();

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
        return paramView;

    }
}
