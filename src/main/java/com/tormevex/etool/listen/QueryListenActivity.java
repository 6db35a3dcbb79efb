/*
 * Searches listening articles by keyword, lists the results, and opens a tapped article in the
 * browser screen. A search starts from the right button or the Enter key. Both paths reach onLoad,
 * which hides the keyboard, shows a loading text and sends the keyword to ListenDataMan. The hint
 * view stays visible while loading or when there is nothing to show, and is hidden once results
 * arrive.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.duoting.R;
import com.tormevex.duoting.XiaoYouActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryListenActivity extends XiaoYouActivity {

    QueryListenAdapter mAdapter;
    private ListView mListView;
    private EditText queryText;
    private InputMethodManager imm;

    View listViewBtn;
    TextView desc;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.query_listen);

        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        queryText = (EditText) findViewById(R.id.queryText);


        mListView = (ListView) findViewById(R.id.xListView);
        mAdapter = new QueryListenAdapter(this, new ArrayList());
        mListView.setAdapter(mAdapter);

        findViewById(R.id.indexRightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0); //强制隐藏键盘
                onLoad();
            }
        });

        queryText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true on Enter so the key is consumed and no newline goes into the query
                // field; the search runs once, on the key going down.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        onLoad();
                    }
                    return true;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions map straight to adapter items with no offset, and a null item is
                // ignored.
                ListenActicle listenActicle = mAdapter.getItem(position);
                if(listenActicle != null){
                    ListenerBrowserActivity.open(listenActicle,QueryListenActivity.this);

                }
            }
        });

        desc.setText("当前列表没有内容");
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public void loginBack(View view) {
        finish();
    }

    public void onRefresh() {
        onLoad();
    }

    final void onLoad() {
        imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0); //强制隐藏键盘

        // The loading text and hint view are shown before the empty check; an empty query puts
        // the empty-list text back.
        desc.setText("正在加载...");
        listViewBtn.setVisibility(View.VISIBLE);

        String key = queryText.getText().toString();
        // An empty query sends no request, so the previous results stay in the list.
        if (TextUtils.isEmpty(key)) {
            desc.setText("当前列表没有内容");
            ToastUtil.show("请输入搜索关键字");
        } else {
            ListenDataMan cdman = ListenDataMan.getListenDataMan();
            cdman.listActicleByKeyword(key, new HttpModuleHandleListener() {
                @Override
                public void onFail(Object request, String errMsg) {
                    // On failure, the empty text is shown while the earlier results stay in the
                    // adapter.
                    desc.setText("当前列表没有内容");
                    listViewBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete(Object source, Object obj) {
                    // refreshPullData first shows the hint for a non-empty list, and the check
                    // below then hides it. The net result is: hidden when there are results, shown
                    // with the empty text when there are none. A null list leaves the earlier
                    // results in the adapter.
                    List<ListenActicle> list = (List<ListenActicle>) obj;
                    refreshPullData(list);
                    if(list != null && list.size()>=1){
                        listViewBtn.setVisibility(View.GONE);
                    }else{
                        desc.setText("当前列表没有内容");
                        listViewBtn.setVisibility(View.VISIBLE);
                        ToastUtil.show("搜索无内容");
                    }
                }


            });

        }

    }


    /**
     * Empties the adapter's contents and redraws the list.
     */
    public void clearData(){
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hands a non-null list to the adapter. The visibility set here for a non-empty list is
     * changed right after by the search callback.
     */
    public void refreshPullData(List list){

        if(list != null) {
            if(list.size()>0){
                listViewBtn.setVisibility(View.VISIBLE);
            }
            mAdapter.addAll(list);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
