/*
 * Binds favorite ListenActicle items to rows of a swipe list, each with a left content area and a
 * right button area. It keeps its own List and overrides getCount, getItem, clear and addAll to
 * use it, so ArrayAdapter's own storage stays empty. Rows whose audio file does not exist yet go
 * into a weak map from row view to item. The activity's timer then calls refreshProgress to show
 * download percentages. A tap on a row's right area removes the row, calls toggleFavor and deletes
 * the file, with no confirmation.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.AppFonts;
import com.tormevex.etool.util.ImageUtils;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.duoting.R;
import com.tormevex.etool.view.SwipeListView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListenFavorListAdapter extends ArrayAdapter {
    List items;
    /**
     * Row views are held as weak keys, so a view the ListView releases drops out without explicit
     * removal. getView overwrites or removes the entry for a recycled view.
     */
    private WeakHashMap progressRows = new WeakHashMap();
    /**
     * Read once at construction from the SwipeListView and applied to every row's right area.
     */
    private int rightWidth = 0;

    /**
     * Null until setOnRightItemClickListener is called; the click handler checks for null.
     */
    onRightItemClickListener mListener = null;

    public static interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public ListenFavorListAdapter(Context context, List items, SwipeListView listView) {
        super(context, 0);
        this.items = items;
        rightWidth = listView.getRightViewWidth();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Empties the held list, which getCount reads; ArrayAdapter's own storage is never used.
     */
    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public ListenActicle getItem(int i) {
        if (i < 0 || i >= getCount())
            return null;
        return (ListenActicle) items.get(i);
    }

    /**
     * Replaces rather than appends: the list is emptied, refilled from list, and the view told to
     * redraw. An empty argument leaves no rows.
     */
    public void addAll(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null menu id picks the header-text layout, otherwise the download row. This is the same
     * test getItemViewType uses, so recycled views always match their row's layout.
     */
    public View createView(final int pos, ViewGroup viewGroup) {
        ListenActicle acticle = (ListenActicle) items.get(pos);
        View convertView;
        if (acticle.getMenuId() == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listen_head_text_row, viewGroup, false);
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listen_file_download_row, viewGroup, false);
        }

        return convertView;
    }

    /**
     * 0 means the header-text layout, 1 the download row. IGNORE_ITEM_VIEW_TYPE is returned only
     * for an out-of-range position.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getCount())
            return IGNORE_ITEM_VIEW_TYPE;

        if (((ListenActicle) items.get(position)).getMenuId() == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching the 0 and 1 from getItemViewType.
        return 2;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ListenActicle item = getItem(i);

        View convertView = view;
        if (convertView == null) {
            // The holder is built once per inflated view and reused from the tag. Ids absent from
            // the chosen layout leave null fields that the binding below skips.
            convertView = createView(i, viewGroup);

            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.subtitle = (TextView) convertView
                        .findViewById(R.id.subtitle);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                Typeface typeface = AppFonts.getTypeface();
                if (typeface != null) {
                    if (holder.subtitle != null)
                        holder.subtitle.setTypeface(typeface, Typeface.NORMAL);
                    holder.title.setTypeface(typeface, Typeface.NORMAL);
                }

                holder.numText = (TextView) convertView.findViewById(R.id.numText);
                holder.mainimage = (ImageView) convertView
                        .findViewById(R.id.mainimage);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                holder.downloadProgress = (TextView) convertView.findViewById(R.id.downloadProgress);
                holder.category = (TextView) convertView.findViewById(R.id.category);

                holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
                holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);

                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            // Runs for new and recycled views alike, rewriting each present field from the current
            // item.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.subtitle != null) {
                holder.subtitle.setText(DateFormatter.formatDuration(item.getMp3TimeComsume()));
            }

            if (holder.title != null) {
                holder.title.setText(item.getTitle());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateFormatter.formatDate(item.getCreateTime()));
            }

            if (holder.category != null) {
                holder.category.setText(item.getTypeName());
            }

            if (holder.numText != null) {
                holder.numText.setText("" + item.getDownloadCount());
            }

            if (holder.mainimage != null) {
                ImageUtils.displayRounded(holder.mainimage, item.getImgUrl(),
                        20);
            }

            //进行按钮删除/收藏
            holder.item_right.setOnClickListener(new View.OnClickListener() {
                // Set again on every bind because it captures this bind's i and item.
                @Override
                public void onClick(View v) {
                    // The row is removed before storage and the file, so the list updates even if
                    // those calls fail.
                    items.remove(i);
                    notifyDataSetChanged();

                    ListenDataMan.getListenDataMan().toggleFavor(item);
                    FileDownload.removeListenFile(item.getMp3path());

                    if (mListener != null) {
                        mListener.onRightItemClick(v, i);
                    }
                }
            });

            // The left area fills the row; the right area is fixed at rightWidth. Both are reset
            // on each bind.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_left.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_right.setLayoutParams(lp2);

            String filePath = item.getMp3path();
            // Only rows without a downloaded file are registered for progress updates.
            if (!FileDownload.isExistFile(filePath)) {
                progressRows.put(convertView, item);
            } else {
                progressRows.remove(convertView);
            }

        }

        return convertView;
    }

    class ViewHolder {
        TextView subtitle;
        TextView dateText;
        TextView numText;
        ImageView readedIcon;
        View topSeparator;
        TextView title;
        TextView category;
        ImageView mainimage;

        TextView downloadProgress;

        RelativeLayout item_right;
        RelativeLayout item_left;
    }

    /**
     * For each tracked row, DownloadMgr's progress decides the label. A value from 1 to 99 shows
     * it, e.g. 45 shows 45%. A value of 100 or more hides it. A value of 0 or less leaves it
     * unchanged.
     */
    public void refreshProgress() {
        Iterator iter = progressRows.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            final ListenActicle item = (ListenActicle) entry.getValue();
            int progress = DownloadMgr.getDownloadMgr()
                    .getProgress(item.getMp3path());

            final View rowView = (View) entry.getKey();
            ViewHolder holder = (ViewHolder) rowView.getTag();
            if (progress > 0) {
                if (progress < 100) {
                    holder.downloadProgress.setText("已下载：" + progress + "%");
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                } else if (progress >= 100) {
                    holder.downloadProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    //添加点击事件的回调接口
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }
}
