/*
 * The player screen for one article, which arrives as a Serializable extra. show fills in the
 * title and the favourite label, records the article as last listened, asks ListenDataMan for the
 * full text, and starts playback through ListenMgr. Previous and next replace the article by
 * calling show again. A self-reposting Runnable refreshes the play label, time left and both seek
 * bar levels every second while the screen is resumed, and onClick refreshes at once after each
 * action. Dragging the seek bar hands the new position to ListenMgr.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.duoting.XiaoYouActivity;
import com.tormevex.duoting.dta.SuperDataMan;
import com.tormevex.duoting.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * The player: an article's title and text, its playback controls, and the time left and seek
 * bar, refreshed each second.
 */
public class ListenerBrowserActivity extends XiaoYouActivity implements View.OnClickListener {

    /**
     * True while playback runs without the album list, from the article's own file.
     */
    public static boolean isLocal = false;

    /**
     * The scale passed to ListenMgr for both the main and the secondary seek bar progress.
     */
    private static final int SEEK_MAX = 400;

    private ListenActicle acticle;
    private TextView titleText;
    private TextView contentText;
    private TextView leftTimeText;
    private SeekBar seekBar;
    private Button playButton;
    private Button favorButton;
    private final Handler handler = new Handler();
    /**
     * Reposts itself one second after each run. onResume starts it and onPause removes it, so it
     * runs only while the screen is in front.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            handler.postDelayed(this, 1000);
        }
    };

    public static void open(ListenActicle acticle, Activity activity) {
        // A null article opens nothing, so openLast does nothing when ListenDataMan has no last
        // article to return.
        if (acticle == null) {
            return;
        }
        Intent intent = new Intent(activity, ListenerBrowserActivity.class);
        intent.putExtra("acticle", acticle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void openLast(Activity activity) {
        open(ListenDataMan.getListenDataMan().getLastListenActicle(), activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_browser);
        titleText = (TextView) findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.content);
        leftTimeText = (TextView) findViewById(R.id.leftTime);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        playButton = (Button) findViewById(R.id.playBtn);
        favorButton = (Button) findViewById(R.id.favorBtn);
        playButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        findViewById(R.id.prevBtn).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.playModeBtn).setOnClickListener(this);
        findViewById(R.id.downloadBtn).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags move playback. The setProgress calls in refreshProgress also
                // fire this listener, with fromUser false.
                if (fromUser) {
                    ListenMgr.playTo(ListenerBrowserActivity.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // The extra is the article that open put into the Intent.
        show((ListenActicle) getIntent().getSerializableExtra("acticle"));
    }

    /**
     * Shows the article, fetches its text and plays it; it becomes the last listened article.
     */
    private void show(ListenActicle shown) {
        acticle = shown;
        titleText.setText(shown.getTitle());
        contentText.setText("正在加载...");
        ListenDataMan dataMan = ListenDataMan.getListenDataMan();
        favorButton.setText(dataMan.containFavor(shown) ? "已收藏" : "收藏");
        dataMan.saveLastListenActicle(shown);
        dataMan.listArticle(shown.getId(), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object request, Object result) {
                ListenActicle detail = (ListenActicle) result;
                // An answer for an article left behind meanwhile is dropped.
                if (detail != null && detail.getId().equals(acticle.getId())) {
                    contentText.setText(detail.getContent());
                }
            }

            @Override
            public void onFail(Object request, String message) {
                contentText.setText("加载失败");
            }
        });
        // Playback starts right away, without waiting for the text to arrive.
        ListenMgr.startPlay(this, shown);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playBtn) {
            if (ListenMgr.isPlaying()) {
                ListenMgr.pausePlay(this);
            } else {
                ListenMgr.startPlay(this, acticle);
            }
        } else if (id == R.id.prevBtn || id == R.id.nextBtn) {
            // A null from ListenMgr leaves the current article on screen.
            ListenActicle moved = id == R.id.prevBtn ? ListenMgr.playPrev() : ListenMgr.playNext();
            if (moved != null) {
                show(moved);
            }
        } else if (id == R.id.playModeBtn) {
            ListenDataMan.getListenDataMan().changePlayModelAndTip();
        } else if (id == R.id.favorBtn) {
            ListenDataMan.getListenDataMan().toggleFavor(acticle);
            // containFavor is read again after the toggle, so the label follows the stored state.
            favorButton.setText(ListenDataMan.getListenDataMan().containFavor(acticle) ? "已收藏" : "收藏");
        } else if (id == R.id.downloadBtn) {
            ListenMgr.checkCache(this, acticle);
        }
        // Refreshing here makes the label change at once instead of waiting up to a second for the
        // refresher.
        refreshProgress();
    }

    private void refreshProgress() {
        boolean playing = ListenMgr.isPlaying();
        playButton.setText(playing ? "暂停" : "播放");
        // The time and the bars update only while playing; when paused, they keep their last
        // values.
        if (playing) {
            leftTimeText.setText(ListenMgr.getLeftSeconds());
            seekBar.setProgress(ListenMgr.getPlayProgress(SEEK_MAX));
            seekBar.setSecondaryProgress(ListenMgr.getPlayCacheProgress(SEEK_MAX));
        }
    }

    /**
     * Closing the player pauses playback unless 关闭界面后继续播放 is on.
     */
    @Override
    public void finish() {
        if (!SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, false)) {
            ListenMgr.pausePlay(this);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with removeCallbacks in onPause, so each resume starts exactly one refresh chain.
        handler.post(refresher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresher);
    }
}
