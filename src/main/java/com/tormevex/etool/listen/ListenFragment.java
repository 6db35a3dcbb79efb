/*
 * Shows the listening home list: menus grouped under category headers, with swipe-to-refresh, a
 * search button and a visualizer view that reopens the current article. On the first resume after
 * the view is created, it shows menus cached in preferences and then requests fresh ones. After
 * that, only a swipe reloads. Both sources go through refreshPullData, where fixListMenu inserts a
 * header entry before each run of same-category menus. The adapter then replaces its contents with
 * the result.
 */
package com.tormevex.etool.listen;

import android.annotation.SuppressLint;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormevex.duoting.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.ReflectionUtil;
import com.tormevex.etool.view.BaseVisualizerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.OnRefreshListener {

    SwipeRefreshLayout mSwipeLayout;
    EListView mListView;
    ListenAdapter mAdapter;
    private View listViewBtn;


    private long maxNewsId = 0l;


    private View titleBar;
    private int fromIndex = 0;
    private int size = 10;

    private boolean pullLoadFlag = true;

    private boolean isFirst = true;

    private boolean parentCallBack = true;

    private Visualizer mVisualizer;
    BaseVisualizerView mBaseVisualizerView;

    private View indexRightBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.listen, container, false);
        listViewBtn = v.findViewById(R.id.listViewBtn);

        mListView =  (EListView) v.findViewById(R.id.xListView);

        mListView.setPullLoadEnable(true);

        mAdapter = new ListenAdapter(getActivity(), new ArrayList());
        mListView.setAdapter(mAdapter);
        // A new view starts with an empty list, so the next resume loads it again.
        isFirst = true;


        mListView.setPullLoadEnable(true);
        // Refreshing is driven by the swipe layout, not by the list's own pull. Pull-to-load is
        // finally switched off after the click listener is attached.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        titleBar = v.findViewById(R.id.titleBar);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before reading the adapter, so list position 1
                // maps to item 0. A null item is ignored.
                ListenMenu selectedListenMenu = mAdapter.getItem(position - 1);

                if(selectedListenMenu != null){

                    // Header entries built by fixListMenu have no category, so tapping one opens
                    // the category screen for its name. Real entries open their own file list.
                    if(selectedListenMenu.getCategory() == null){
                        ListenForwardHelper.toListenCategoryActivity(getActivity(),selectedListenMenu.getMenuName());
                    }else{
                        ListenForwardHelper.toListenFileListActivity(getActivity(),selectedListenMenu.getId(),selectedListenMenu.getMenuName(),selectedListenMenu);
                    }

                }
            }
        });
        mListView.setPullLoadEnable(false);

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        indexRightBtn = v.findViewById(R.id.indexRightBtn);
        indexRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenQuery(getActivity());
            }
        });


        mBaseVisualizerView = (BaseVisualizerView)v.findViewById(R.id.visualizerView);
        mBaseVisualizerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the browser for the article held in ListenMgr, which stays null until an
                // article has been started.
                ListenerBrowserActivity.open(ListenMgr.listenActicle,getActivity());
            }
        });
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("listenfragment"); // 统计页面
        refreshDatas();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("listenfragment");
    }

    /**
     * Loads only on the first resume of each view, so later resumes keep the current list and
     * refresh only on a swipe.
     */
    public void refreshDatas(){
        if(isFirst){
            isFirst = false;
            // The cached list is shown at once. onLoad then replaces it when the request returns.
            loadCache();
            onLoad();
        }
    }

    public void loadCache(){
        try{
            // The default "[]" gives an empty list when nothing is cached yet.
            String ss = ListenDataMan.getPref("listen_index_menus","[]");

            // Wraps the stored JSON array as the "datas" field of an object, because the
            // reflection parser takes a JSONObject. The list is then read back from that key.
            ss = "{\"datas\":" + ss + "}";

            List<ListenMenu> list = (List<ListenMenu>) ReflectionUtil.jsonToMap(ListenMenu.class,new JSONObject(ss)).get("datas");

            refreshPullData(list);
        }catch(JSONException e){
            // A malformed cache is only logged and leaves the list as it was.
            Log.w("cache",e);
        }

    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    private void onLoad() {
        // The spinner shows while the request runs. Both the success and the failure callback turn
        // it off.
        mSwipeLayout.setRefreshing(true);
        ListenDataMan cdMan = ListenDataMan.getListenDataMan();
        cdMan.listIndex(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object request, String errMsg) {
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object source, Object obj) {
                mSwipeLayout.setRefreshing(false);
                List<ListenMenu> list = (List<ListenMenu>) obj;

                refreshPullData(list);
            }
        });

    }

    public void refreshPullData(List list){
        // A null list changes nothing. A non-empty list reveals listViewBtn, while an empty one
        // leaves it as it was. Headers are inserted into the given list itself before the adapter
        // copies it.
        if(list != null) {
            if(list.size()>0){
                listViewBtn.setVisibility(View.VISIBLE);
            }
            fixListMenu(list);
            mAdapter.addAll(list);
            mListView.finishLoading();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 修复头标签问题
     * @param list
     */
    public void fixListMenu(List list){
        // Trace: categories A, A, B become hA, A, A, hB, B. A header for the first category goes
        // in at index 0. After that, each change of category inserts a header in front of the
        // entry, and cname follows the new category.
        if(list.size() < 1)return;

        ListenMenu listenMenu = (ListenMenu)list.get(0);

        String cname = listenMenu.getCategory();

        //创建第一个标题
        ListenMenu listenMenuHead = new ListenMenu();
        listenMenuHead.setMenuName(cname);

        list.add(0,listenMenuHead);

        // Starts at 2 because index 0 is the new header and index 1 is the entry its category came
        // from. After an insert at i, the next pass reads the shifted entry at i+1, which now
        // matches cname.
        for(int i=2;i<list.size();i++){
            ListenMenu lnMenu = (ListenMenu)list.get(i);
            String lname = lnMenu.getCategory();
            if(!lname.equalsIgnoreCase(cname)){

                ListenMenu listenMenuH = new ListenMenu();
                listenMenuH.setMenuName(lname);
                list.add(i,listenMenuH);
                cname = lname;
            }
        }

    }

    @SuppressLint("NewApi")
    private void setupVisualizerFxAndUi() {

        // Attaches an audio visualizer to the shared player's session, using the largest capture
        // size the device reports, and hands it to the view to draw.
        int audioSessionId = ListenMgr.mp.getAudioSessionId();
        mVisualizer = new Visualizer(audioSessionId);
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

        mBaseVisualizerView.setVisualizer(mVisualizer);
        mVisualizer.setEnabled(true);
    }


}
