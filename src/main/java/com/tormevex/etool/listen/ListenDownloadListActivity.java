/*
 * Shows the stored downloaded audio items in a swipeable list under a header that reports their
 * count and disk size. The activity's items list is passed to the adapter as its backing data, so
 * clearing one clears the other. onResume reloads that list from ListenDataMan and refreshes the
 * header. A timer posts the adapter's progress refresh to the main thread each second until
 * onDestroy cancels it. Items can be deleted from the header's clear button, the title menu, or
 * the adapter's per-row button, which calls back here to recount.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.duoting.XiaoYouActivity;
import com.tormevex.duoting.R;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenDownloadListActivity extends XiaoYouActivity implements
        EListView.OnRefreshListener {
    /**
     * The adapter's backing list, not a copy: onLoad clears it directly and the adapter fills it.
     */
    private List items = new ArrayList();
    private TextView desc;
    ListenFileDownloadListAdapter mAdapter;
    SwipeListView mListView;
    Timer timer;
    private View listViewBtn;
    private View headerBar;
    private View headerView;
    Handler handler = new Handler();

    private TextView infoText;
    private TextView clearBtn;

    /**
     * Inflated without attaching so it can be added as a list header. It stores infoText, which
     * refreshInfoText writes, so this must run before the first refresh.
     */
    private View getHeaderView(ViewGroup headViewGroup) {
        View header = LayoutInflater.from(this).inflate(
                R.layout.listen_downloadlist_head, headViewGroup,
                false);
        infoText = (TextView) header.findViewById(R.id.infoText);
        clearBtn = (TextView) header.findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so an empty store only shows a toast and opens no dialog.
                List items = ListenDataMan.getListenDataMan()
                        .listDownloadListen();
                if (items.size() == 0) {
                    ToastUtil.show(ListenDownloadListActivity.this,
                            "当前没有内容可以删除");
                    return;
                }

                new CommonNormalDialog(ListenDownloadListActivity.this).builder()
                        .setMsg("是否要清除所有该部分音频内容？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            public void onClick(View v) {
                                // Fetched again inside the confirm handler because the store may
                                // have changed while the dialog was open. The size is read before
                                // removeAllDownloadListen, so the toast reports how many files
                                // were deleted.
                                List items = ListenDataMan.getListenDataMan()
                                        .listDownloadListen();
                                for (Object obj : items) {
                                    ListenActicle acticle = (ListenActicle) obj;
                                    ListenDataMan.getListenDataMan()
                                            .removeDownloadListen(acticle);
                                    String filePath = acticle.getMp3path();
                                    FileDownload.removeListenFile(filePath);
                                }

                                ToastUtil.show(ListenDownloadListActivity.this,"清除并删除了" + items.size() + "音频文件");

                                // Empties the shared list and redraws before the store is wiped
                                // and the header recounted.
                                clearData();
                                ListenDataMan.getListenDataMan().removeAllDownloadListen();
                                refreshInfoText();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                })
                        .show();
            }
        });

        return header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listen_downloadlist);

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);

        mListView = (SwipeListView) findViewById(R.id.xListView);
        mAdapter = new ListenFileDownloadListAdapter(this, items, mListView);
        mAdapter.setOnRightItemClickListener(new ListenFileDownloadListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // The adapter has already removed the item from ListenDataMan, so the recount sees
                // the new total.
                refreshInfoText();
            }
        });
        headerView = getHeaderView(mListView);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        headerBar = findViewById(R.id.titleBar);

        timer = new Timer();
        // Delay 0 and period 1000 ms give one refresh at once and then one per second. TimerTask
        // runs on the timer's thread, and refreshProgress touches views, so the work is posted
        // through handler, which was created on the main thread.
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        refreshDownload();
                    }
                });
            }
        }, 0, 1000);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap that ends a swipe does nothing, so revealing the delete area does not open
                // the item.
                if (mListView.isSwiping()){

                }else{
                    // The header takes list position 0, so position i is adapter row i-1. A header
                    // tap gives -1, which getItem turns into null, and nothing opens.
                    ListenActicle item = mAdapter.getItem(i-1);
                    if (item != null) {
                        ListenerBrowserActivity.open(item, ListenDownloadListActivity.this);
                    }
                }
            }
        });

        findViewById(R.id.indexRightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desc.setVisibility(View.VISIBLE);
                List items = ListenDataMan.getListenDataMan().listDownloadListen();
                if (items== null || items.size()==0){

                    desc.setText("没有可以删除的内容");

                    return;
                }

                MenuDialog.openGridMenu(ListenDownloadListActivity.this, new String[]{"   删除   "}, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView parent, View view,
                                            int position, long id) {
                        // Any menu entry empties the stored list, with no confirmation and without
                        // FileDownload.removeListenFile, then reloads rows and header.
                        ListenDataMan.getListenDataMan().removeAllDownloadListen();
                        onLoad();
                        refreshInfoText();
                    }
                });
            }
        });

    }

    public void refreshDownload() {
        mAdapter.refreshProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while paused show up.
        refreshDatas();
    }

    public void refreshDatas() {
        onLoad();
        refreshInfoText();
    }

    private void refreshInfoText(){
        // Shows the count followed by the size in parentheses. If the size call throws, "0M"
        // stays, e.g. 3 items with a failing size call show 3 with 0M.
        int listenSize = ListenDataMan.getListenDataMan().getDownloadListenSize();
        String sizeStr = "0M";
        try{
            sizeStr = ListenDataMan.getListenDataMan().getDownloadListenDiskSizeStr();
        }catch (Exception e){
            e.printStackTrace();
        }
        infoText.setText(listenSize + "篇音频(共" + sizeStr + ")");
    }

    public void loginBack(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * With data, refreshPullData shows listViewBtn and the next step hides it, so it ends GONE and
     * desc keeps the loading text. With no data, the cleared list is redrawn empty and desc gets
     * the empty message.
     */
    private void onLoad() {
        desc.setText("正在加载...");
        items.clear();

        List articles = ListenDataMan.getListenDataMan().listDownloadListen();
        if (articles != null && articles.size() > 0) {

            refreshPullData(articles);
            listViewBtn.setVisibility(View.GONE);
        } else {
            mAdapter.notifyDataSetChanged();
            desc.setText("当前列表没有内容");
        }

    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null is ignored; addAll replaces the adapter's contents and notifies.
     */
    public void refreshPullData(List articles) {

        if (articles != null) {

            if (articles.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }

            mAdapter.addAll(articles);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second refresh tasks for this activity.
        if (timer != null) {
            timer.cancel();
        }
    }

}
