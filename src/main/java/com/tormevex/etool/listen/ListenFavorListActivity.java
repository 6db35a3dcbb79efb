/*
 * Lists the stored favorite audio items in a swipeable list with no header view. onResume and
 * pull-to-refresh reload the adapter from ListenDataMan.listFavors, and the title-bar menu can
 * clear every favorite. A timer posts the adapter's progress refresh to the main thread each
 * second until onDestroy cancels it.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.duoting.XiaoYouActivity;
import com.tormevex.duoting.R;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenFavorListActivity extends XiaoYouActivity implements
        EListView.OnRefreshListener{
    private TextView desc;
    ListenFavorListAdapter mAdapter;
    SwipeListView mListView;
    Timer timer;
    private View listViewBtn;
    private View headerBar;
    private View headerView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listen_favor_list);

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);

        mListView = (SwipeListView) findViewById(R.id.xListView);
        // The adapter owns this fresh list; the activity keeps no reference to it and reaches the
        // rows only through mAdapter.
        mAdapter = new ListenFavorListAdapter(this, new ArrayList(),mListView);
        mListView.setAdapter(mAdapter);
        // Left empty: the adapter removes the row itself, and this screen has no count to update.
        mAdapter.setOnRightItemClickListener(new ListenFavorListAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
            }
        });
        headerBar = findViewById(R.id.titleBar);

        timer = new Timer();
        // Runs at once and then every 1000 ms on the timer thread. handler moves the work to the
        // main thread because it touches row views.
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
                // A tap that finishes a swipe is ignored.
                if (mListView.isSwiping()){

                }else{
                    // There is no header view here, so the list position is the adapter position.
                    ListenActicle item = mAdapter.getItem(i);
                    if (item != null) {
                        ListenerBrowserActivity.open(item, ListenFavorListActivity.this);
                    }
                }
            }
        });

        findViewById(R.id.indexRightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // desc is made visible before the check so the no-content message can be seen.
                desc.setVisibility(View.VISIBLE);
                List items = ListenDataMan.getListenDataMan().listFavors();
                if (items== null || items.size()==0){

                    desc.setText("没有可以删除的内容");

                    return;
                }

                MenuDialog.openGridMenu(ListenFavorListActivity.this, new String[]{"清空收藏"}, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView parent, View view,
                                            int position, long id) {
                        // Any entry of the one-item menu clears all favorites without
                        // confirmation, then reloads the now-empty list.
                        ListenDataMan.getListenDataMan().clearFavor();
                        onLoad();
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
        onLoad();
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
     * The adapter is refilled when favorites exist; an empty result empties it and shows the
     * message.
     */
    private void onLoad() {
        desc.setText("正在加载...");

        List articles = ListenDataMan.getListenDataMan().listFavors();
        if (articles != null && articles.size() > 0) {

            refreshPullData(articles);
            // refreshPullData has just made listViewBtn visible. This hides it again, so a
            // non-empty load ends with it GONE and desc still showing the loading text.
            listViewBtn.setVisibility(View.GONE);
        } else {
            clearData();
            desc.setText("当前列表没有内容");
        }

    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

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
        if (timer != null) {
            timer.cancel();
        }
    }

}
