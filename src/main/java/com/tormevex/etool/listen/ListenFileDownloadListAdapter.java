/*
 * Binds downloaded ListenActicle items to swipe-list rows, adding a disk-size field per item. It
 * works on the list passed in by its owner, which the download activity also clears directly.
 * getCount, getItem, clear and addAll are overridden to use that list. Rows whose file is missing
 * are tracked weakly for refreshProgress, which the activity's timer calls each second. A tap on a
 * row's right area asks for confirmation. It then removes the item from ListenDataMan, deletes its
 * file, notifies the listener and drops the row.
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
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.view.SwipeListView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListenFileDownloadListAdapter extends ArrayAdapter {
    /**
     * The caller's list, not a copy; changes made through the activity's reference show here after
     * notifyDataSetChanged.
     */
    List items;
    /**
     * Weak keys: row views the ListView releases drop out without explicit removal.
     */
    private WeakHashMap progressRows = new WeakHashMap();
    /**
     * Taken from SwipeListView.getRightViewWidth at construction and applied to every row's right
     * area.
     */
    private int rightWidth = 0;

    onRightItemClickListener mListener = null;

    public static interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public ListenFileDownloadListAdapter(Context context, List items, SwipeListView listView) {
        // Resource id 0 is passed because rows are inflated in createView and data comes from
        // items, not from ArrayAdapter's storage.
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
     * Returns null for positions outside 0 to getCount()-1, such as the -1 the download activity
     * computes for a tap on its header.
     */
    public ListenActicle getItem(int i) {
        if (i < 0 || i >= getCount())
            return null;
        return (ListenActicle) items.get(i);
    }

    /**
     * Replaces the contents: clear, copy in, redraw. list must not be items itself, since clearing
     * first would leave nothing to copy.
     */
    public void addAll(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null menu id picks the header-text layout, otherwise the download row. getItemViewType
     * uses the same test, so the ListView only recycles a view into a row of the same layout.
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
     * Type 0 is the header-text row, type 1 the download row; IGNORE_ITEM_VIEW_TYPE only for an
     * out-of-range position.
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
        return 2;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ListenActicle item = getItem(i);

        View convertView = view;
        if (convertView == null) {
            // The holder is built once per inflated view. Ids missing from the chosen layout leave
            // null fields that binding skips.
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
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                holder.downloadProgress = (TextView) convertView.findViewById(R.id.downloadProgress);
                holder.diskInfo = (TextView) convertView.findViewById(R.id.diskInfo);

                holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
                holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
                convertView.setTag(holder);
            }
        }

        if (convertView != null) {
            // Each present field is rewritten from the current item, so a recycled row keeps
            // nothing from its previous item.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder.subtitle != null) {
                holder.subtitle.setText(DateFormatter.formatDuration(item.getMp3TimeComsume()));
            }

            if (holder.title != null) {
                holder.title.setText(item.getTitle());
            }

            if (holder.category != null) {
                holder.category.setText(item.getTypeName());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateFormatter.formatDate(item.getCreateTime()));
            }

            if (holder.numText != null) {
                holder.numText.setText("" + item.getDownloadCount());
            }

            if (holder.mainimage != null) {
                ImageUtils.displayRounded(holder.mainimage, item.getImgUrl(),
                        20);
            }

            if (holder.diskInfo != null) {
                // An empty size string clears the text a recycled row had.
                String diskInfo = ListenDataMan.getListenDataMan().getDownloadListenDiskSizeStr(item);
                holder.diskInfo.setText(diskInfo);
            }

            //进行按钮删除/收藏
            holder.item_right.setOnClickListener(new View.OnClickListener() {
                // Re-set on every bind so it captures this bind's i and item.
                @Override
                public void onClick(View v) {
                    new CommonNormalDialog(getContext()).builder()
                            .setMsg("是否要删除音频？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                public void onClick(View v) {

                                    // Store and file are removed before the listener runs, so the
                                    // activity's recount sees the new total. The row is then
                                    // removed from items by the position captured at bind time.
                                    ListenDataMan.getListenDataMan().removeDownloadListen(item);
                                    FileDownload.removeListenFile(item.getMp3path());

                                    if (mListener != null) {
                                        mListener.onRightItemClick(v, i);
                                    }

                                    items.remove(i);
                                    notifyDataSetChanged();

                                    ToastUtil.show(getContext(),"音频文件:"+item.getTitle()+"已被删除");

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        public void onClick(View v) {

                        }
                    })
                            .show();

                }
            });

            // The left area fills the row; the right area is fixed at rightWidth. Both are reset
            // on every bind.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_left.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_right.setLayoutParams(lp2);

            String filePath = item.getMp3path();
            // Only rows whose file is missing are tracked. A recycled view whose new item's file
            // exists is dropped, so it gets no stale progress.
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
        ImageView mainimage;
        TextView category;
        TextView downloadProgress;
        TextView diskInfo;

        RelativeLayout item_right;
        RelativeLayout item_left;
    }

    /**
     * For each tracked row, DownloadMgr's progress decides the label. A value from 1 to 99 shows
     * it, e.g. 72 sets the downloaded-72% text and makes it visible. A value of 100 or more hides
     * it, and 0 or less leaves it unchanged. It runs on the main thread, posted through the
     * activity's handler.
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
