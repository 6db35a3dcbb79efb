/*
 * Home list screen for daily listening articles. onCreateView builds an empty adapter, places a
 * header view above the list and wires the click and pull-to-refresh listeners. onResume and
 * onRefresh both call loadArticles, which shows any cached daily list at once and then asks
 * ListenDataMan for a fresh one through IndexDataListener. showArticles splits a list so that the
 * first article fills the header and the rest fill the adapter, and currentArticle keeps pointing
 * at the header article. Umeng page start and end are paired across onResume and onPause under one
 * page name.
 */
package com.tormevex.duoting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.market.MarketLauncher;
import com.tormevex.etool.util.ImageUtils;
import com.tormevex.etool.view.BaseVisualizerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class IndexFragment extends XiaoYouFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private String title;
    private TextView titleTextView;
    private View rightButton;
    Timer timer;
    View rootView;

    Handler handler = new Handler();
    View noListViewButton;

    private ImageView mainImage;
    private View headerView;

    BaseVisualizerView visualizerView;
    private Visualizer visualizer;
    SwipeRefreshLayout swipeRefresh;

    /**
     * The header is inflated against the list so it gets list layout params, but it is not
     * attached, because addHeaderView attaches it. Until an article is bound it shows the bundled
     * sample image with corner radius 10. If that bitmap fails to load, the image view keeps its
     * layout default.
     */
    private View createHeaderView(ViewGroup parentView) {
        View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.index_head, parentView, false);
        titleTextView = (TextView) header.findViewById(R.id.title);

        mainImage = (ImageView) header.findViewById(R.id.mainimage);
        Bitmap defaultImageBitmap = ImageUtils.loadResourceBitmap(
                getActivity(), R.drawable.sample);
        if (defaultImageBitmap != null) {
            Bitmap roundDefaultImageBmp = ImageUtils.roundCornersWithRadius(
                    defaultImageBitmap, 10);
            mainImage.setImageBitmap(roundDefaultImageBmp);
        }

        header.setOnClickListener(new OpenBrowserClickListener(this));
        return header;
    }

    ListenArticleAdapter listAdapter;
    private ListView listView;
    ListenActicle currentArticle;

    /**
     * Cached articles, when there are any, appear before the request runs. A null or empty cache
     * leaves the current list as it is.
     */
    private void loadArticles() {
        List<ListenActicle> cacheActicles = ListenDataMan.getListenDataMan()
                .loadDailyCache();
        if (cacheActicles != null && cacheActicles.size() > 0)
            showArticles(cacheActicles);
        ListenDataMan.getListenDataMan().listDailyActicle(
                new IndexDataListener(this));
    }

    private Long lastUpdateTime;

    private boolean autoRefresh = true;
    private View titleBar;

    public void clearList() {
        listAdapter.clear();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * This changes its argument by removing the first element. A list of five puts article 0 in
     * the header and hands the other four to the adapter. Null or empty input leaves the header,
     * the list and the noListView button untouched.
     */
    public void showArticles(List<ListenActicle> acticles) {
        if(acticles == null || acticles.size() < 1){
            return;
        }

        noListViewButton.setVisibility(View.VISIBLE);
        currentArticle = acticles.get(0);
        bindHeader(currentArticle);
        acticles.remove(0);
        listAdapter.replaceArticles(acticles);

    }

    /**
     * The title reads as the article title followed by its type name in angle brackets, e.g.
     * "Morning" of type "Daily" becomes "Morning<Daily>". An empty image URL keeps whatever image
     * the header already shows; any other URL is loaded with corner radius 20.
     */
    public void bindHeader(ListenActicle acticle) {
        String imgUrl = acticle.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtils.displayRounded(mainImage, imgUrl, 20);
        }
        titleTextView.setText(acticle.getTitle() + "<" + acticle.getTypeName()
                + ">");
    }

    TextView descText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View xView = inflater.inflate(R.layout.index, container, false);

        noListViewButton = xView.findViewById(R.id.noListViewBtn);

        descText = (TextView) xView.findViewById(R.id.desc);

        listView = (ListView) xView.findViewById(R.id.xListView);

        // Setup list view
        listAdapter = new ListenArticleAdapter(getActivity(),
                new ArrayList<ListenActicle>());

        // The header goes in before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        headerView = createHeaderView(listView);
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);

        TextView title = (TextView) xView.findViewById(R.id.titleText);
        // The title field is applied only when it is non-null; otherwise the layout's own text
        // stays.
        if (this.title != null)
            title.setText(this.title);

        this.titleBar = xView.findViewById(R.id.titleBar);
        // Init click listeners
        listView.setOnItemClickListener(new ArticleItemClickListener(this));

        rightButton = xView.findViewById(R.id.indexRightBtn);
        rightButton.setOnClickListener(new OpenLastListenClickListener(this));

        this.visualizerView = (BaseVisualizerView) xView
                .findViewById(R.id.visualizerView);
        visualizerView.setOnClickListener(new OpenLastListenButtonListener(this));

        swipeRefresh = (SwipeRefreshLayout) xView
                .findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // The refresh spinner cycles through these colours while it is showing.
        swipeRefresh
                .setColorSchemeResources(android.R.color.holo_red_light,
                        android.R.color.holo_red_light,
                        android.R.color.holo_orange_light,
                        android.R.color.holo_red_dark);
        return xView;
    }

    // 打开设置界面
    public void openSettingsPage(View view) {
        ActivityNavigator.openSettings(getActivity());
    }

    // 打开市场
    public void openMarketPage(View view) {
        MarketLauncher.openMarket(getActivity());
    }

    public void openFeedbackPage(View view) {
        ActivityNavigator.openFeedToMe(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");
        loadArticles();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("indexfragment");
    }

    @Override
    public void onRefresh() {
        loadArticles();
    }

    @SuppressLint("NewApi")
    private void startVisualizer() {
        // Capture attaches to the audio session id returned by ListenMgr.mp.
        int audioSessionId = ListenMgr.mp.getAudioSessionId();
        visualizer = new Visualizer(audioSessionId);
        // Index 1 of getCaptureSizeRange is the largest supported size. The capture size can only
        // be changed while the visualizer is disabled, which is why setEnabled comes last.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizerView.setVisualizer(visualizer);
        visualizer.setEnabled(true);
    }
}
