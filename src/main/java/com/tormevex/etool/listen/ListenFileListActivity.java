/*
 * Shows the articles of one album whose id and display name come from the Intent extras. The list
 * is filled first from ListenDataMan's cache for that id, then from the server's answer when it
 * arrives. Tapping a row opens the player for that article. A Timer posts to the main-thread
 * handler every second to refresh row progress, and onDestroy cancels it.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.duoting.XiaoYouActivity;
import com.tormevex.duoting.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An album's articles: the cached list first, then the server's; each row shows its download
 * progress, refreshed every second.
 */
public class ListenFileListActivity extends XiaoYouActivity {
    ListenFileListAdapter mAdapter;
    private View listViewBtn;
    private TextView desc;
    Timer timer;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_file_list);

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            ((TextView) findViewById(R.id.titleText)).setText(name);
        }

        ListView listView = (ListView) findViewById(R.id.xListView);
        mAdapter = new ListenFileListAdapter(this, new ArrayList());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListenerBrowserActivity.open(mAdapter.getItem(position), ListenFileListActivity.this);
            }
        });

        // The Timer runs on its own thread, so each tick is posted through handler to reach the
        // adapter on the main thread; the first tick fires at once.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        mAdapter.refreshProgress();
                    }
                });
            }
        }, 0, 1000);

        // A missing id gives 0, which is still used both as the cache key "0" and as the request's
        // menu id.
        long menuId = getIntent().getLongExtra("id", 0);
        showArticles(ListenDataMan.getListenDataMan().loadCacheByMenu(String.valueOf(menuId)));
        ListenDataMan.getListenDataMan().listActicleByMenu(menuId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object request, Object result) {
                // Goes through showArticles, so a null or empty answer leaves the rows already
                // shown untouched.
                showArticles((List) result);
            }

            @Override
            public void onFail(Object request, String message) {
                // The empty message appears only when neither the cache nor the server produced
                // any rows.
                if (mAdapter.getCount() == 0) {
                    desc.setText("当前列表没有内容");
                }
            }
        });
    }

    private void showArticles(List articles) {
        if (articles != null && articles.size() > 0) {
            mAdapter.addAll(articles);
            listViewBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks; otherwise the timer thread would keep posting refreshes
        // for an activity that is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
