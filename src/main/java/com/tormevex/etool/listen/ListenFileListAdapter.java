/*
 * Shows listening articles in two row layouts: a header row for entries without a menu id, and a
 * file row for the rest. getView builds a ViewHolder once per inflated view and stores it in the
 * view's tag. It then fills the holder from the article on every call. Each row whose audio file
 * is not yet on disk is kept in progressRows with its article, and refreshProgress later reads
 * those pairs to show download progress.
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
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 列表适配器
 */

public class ListenFileListAdapter extends ArrayAdapter {

    /**
     * Caches the child views of one row. A field stays null when the inflated layout has no view
     * with that id, so header rows and file rows share this holder.
     */
    class ViewHolder {
        TextView title;
        TextView subtitle;

        TextView dateText;
        TextView downloadProgress;

        TextView numText;
        ImageView readedIcon;
        ImageView mainimage;

        ImageView downloadBtn;


        View topSeparator;
    }

    /**
     * Backing list for getCount and getItem. The ArrayAdapter's own storage stays empty because
     * the super constructor is given no list.
     */
    private List items;

    /**
     * Maps each tracked row view to the article it shows. Weak keys let views the list drops be
     * garbage collected without being removed here.
     */
    private WeakHashMap progressRows = new WeakHashMap();

    public ListenFileListAdapter(Context context, List items){
        super(context,0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for any position outside 0 to getCount minus one.
     */
    @Override
    public ListenActicle getItem(int position) {
        if (position < 0 || position >= getCount())
            return null;

        return (ListenActicle) items.get(position);
    }

    /**
     * Replaces the backing list's contents rather than appending, then asks the list to redraw.
     */
    public void addAll(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null menu id picks the header layout and any other value the file layout. This must agree
     * with getItemViewType so recycled views match their row type.
     */
    public View createView(int position, ViewGroup parent) {
        ListenActicle selectedListenActicle = (ListenActicle) items.get(position);

        View view= null;
        if(selectedListenActicle.getMenuId() == null){

            view = LayoutInflater.from(getContext()).inflate(R.layout.listen_head_text_row, parent,
                    false);

        }else{
            view= LayoutInflater.from(getContext()).inflate(R.layout.listen_file_row, parent,
                    false);
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header row and 1 is a file row, matching the count of 2 below. Out-of-range
        // positions get IGNORE_ITEM_VIEW_TYPE, so the list does not recycle views for them.
        if (position >= 0 && position < getCount()) {
            ListenActicle article = getItem(position);
            if(article.getMenuId() == null){
                return 0;
            }
            return 1;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListenActicle article = getItem(position);
        ViewHolder holder = null;

        // A recycled view already carries its holder in its tag, so the lookups and typeface setup
        // run only for newly inflated views.
        if (view == null) {
            view = createView(position, parent);
            holder = new ViewHolder();
            if (view != null) {
                    holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                holder.title = (TextView) view.findViewById(R.id.title);

                Typeface typeface = AppFonts.getTypeface();
                if (typeface != null) {
                    if (holder.subtitle != null)
                        holder.subtitle.setTypeface(typeface, Typeface.NORMAL);
                    // title is used without a null check, so every layout inflated here needs a
                    // title view.
                    holder.title.setTypeface(typeface, Typeface.NORMAL);
                }

                holder.numText = (TextView) view.findViewById(R.id.numText);
                holder.mainimage = (ImageView) view.findViewById(R.id.mainimage);
                holder.downloadBtn = (ImageView) view.findViewById(R.id.downloadBtn);
                holder.dateText = (TextView) view.findViewById(R.id.dateText);
                holder.downloadProgress = (TextView) view.findViewById(R.id.downloadProgress);
                view.setTag(holder);

            }
        }

        if (view != null) {
            // Each field below is null-checked because a layout may lack that view.
            holder = (ViewHolder) view.getTag();
            if (holder.subtitle != null) {
                holder.subtitle.setText(DateFormatter.formatDuration(article.getMp3TimeComsume()));
            }
            if (holder.title != null) {
                holder.title.setText(article.getTitle());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateFormatter.formatDate(article.getCreateTime()));
            }

            if (holder.numText != null) {
                // Appending an empty string turns the count into its decimal text; for example, 42
                // becomes "42".
                holder.numText.setText(article.getDownloadCount()+"");
            }


            if(holder.mainimage != null){
                ImageUtils.displayRounded(holder.mainimage,article.getImgUrl(),20);

            }

            // Once the file exists locally the button is hidden and the row is no longer tracked
            // for progress.
            if(FileDownload.isExistFile(article.getMp3path())){
                holder.downloadBtn.setVisibility(View.GONE);
                progressRows.remove(view);
            }else{
                holder.downloadBtn.setVisibility(View.VISIBLE);
                // A recycled view is put again with its new article, replacing the old pairing.
                // This way refreshProgress reads the article the view shows now.
                progressRows.put(view,article);
            }

        }
        return view;
    }

    /**
     * Asks the download manager for the progress of each tracked row's article and updates that
     * row's views. Because it changes views, it belongs on the UI thread.
     */
    public void refreshProgress(){
        for(Map.Entry e : (Set<Map.Entry>)progressRows.entrySet()){
            ListenActicle listenActicle = (ListenActicle)e.getValue();
            int p = DownloadMgr.getDownloadMgr().getProgress(listenActicle.getMp3path());
            View view = (View)e.getKey();
            ViewHolder holder = (ViewHolder) view.getTag();
            // Traced cases: 37 shows the text with 37% and hides the button. 100 or more hides
            // both. 0 or less hides only the text and leaves the button as getView set it.
            if(p > 0 && p<100){
                holder.downloadProgress.setText("已下载："+p+"%");
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadBtn.setVisibility(View.GONE);
            }else if(p >= 100){
                holder.downloadProgress.setVisibility(View.GONE);
                holder.downloadBtn.setVisibility(View.GONE);
            }else{
                holder.downloadProgress.setVisibility(View.GONE);
            }

        }
    }
}
