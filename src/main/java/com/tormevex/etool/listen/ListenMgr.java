/*
 * Holds app-wide playback state in static fields: one MediaPlayer, the current article, the
 * article list of its menu, and the buffered percent. startPlay and loadMenuToPlay choose the
 * article and ask ListenService to play it. play, stop and the seek helpers act on the player
 * directly. stop releases the player and creates a new one, so callers must read mp again
 * afterwards instead of keeping a reference.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.duoting.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ToastUtil;

import java.util.List;

/**
 * 听力专辑管理
 *
 */
public class ListenMgr {

    public static final String PLAY_FILE = "play_file";
    public static final String PLAY_PAUSE = "play_pause";
    public static final String PLAY_START = "play_start";

    /**
     * Replaced by stop. Only the buffering listener is re-attached to the new player; a completion
     * listener is set again by the next play.
     */
    public static MediaPlayer mp = new MediaPlayer();

    /**
     * Last buffered percent reported by the player, from 0 to 100, used by getPlayCacheProgress.
     * stop does not reset it.
     */
    public static int cachePercent = 0;

    public static ListenActicle listenActicle = null;

    /**
     * Articles of the current menu, filled by loadMenuToPlay when online. Previous, next and the
     * completion handler pass it to the play model together with the current article.
     */
    public static List listenActicles = null;

    private static final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            cachePercent = percent;
        }
    };

    static{
        mp.setOnBufferingUpdateListener(bufferingListener);
    }

    /**
     * 上一首
     */
    public static ListenActicle playPrev(){
        // Any exception, such as one caused by a missing article list, yields null for the caller
        // instead of propagating.
        try{
            ListenPlayModel playModel = ListenDataMan.getListenDataMan().getCurrentPlayModel(listenActicle,listenActicles);
            return playModel.prev();
        }catch (Exception e){

        }
        return null;
    }

    /**
     * 下一首
     */
    public static ListenActicle playNext(){
        try{
            ListenPlayModel playModel = ListenDataMan.getListenDataMan().getCurrentPlayModel(listenActicle,listenActicles);
            return playModel.next();
        }catch (Exception e){

        }
        return null;
    }

    /**
     * 直接播放地址
     */
    public static void play(String url){
        // Created on every call, so each started file gets its own completion handling.
        MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                // The play mode picks what follows; it starts from its beginning on a fresh player.
                ListenActicle selected = ListenDataMan.getListenDataMan().getCurrentPlayModel(listenActicle,listenActicles).select();
                listenActicle = selected;
                // Resets the saved position so the next file starts from 0.
                SuperDataMan.savePref("CurrentPosition",0);
                stop();
                play(selected.getMp3path());
            }
        };
        try{
            // A downloaded copy takes priority over streaming. It is also the only path that
            // resumes from the saved CurrentPosition; a streamed URL starts from the beginning.
            if(FileDownload.isExistFile(url)){
                mp.setDataSource(FileDownload.getFile(url));
                // prepare is synchronous, so the calling thread waits until the source is ready.
                mp.prepare();

                int progress = SuperDataMan.getPref("CurrentPosition",0);
                if(progress > 0){
                    mp.seekTo(progress);
                }

                mp.start();
                mp.setOnCompletionListener(completionListener);
            }else{
                if(url.startsWith("http://") || url.startsWith("https://") ){
                    mp.setDataSource(url);
                    mp.prepare();
                    mp.setOnCompletionListener(completionListener);
                    mp.start();
                }else{
                    // Input that is neither a local file nor an http or https URL only shows an
                    // error toast.
                    ToastUtil.show("http url error-");
                }

            }
        }catch (Exception e){
            // Errors from setDataSource, prepare or seeking are only printed. A player that
            // already has a source throws here until stop replaces it.
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    public static void startPlay(Context context,ListenActicle listenActicle){
        // Switching to a different article stops the player and clears the saved position.
        // Choosing the same article again keeps both.
        if(ListenMgr.listenActicle != null && !ListenMgr.listenActicle.getId().equals(listenActicle.getId())){
            stop();
            SuperDataMan.savePref("CurrentPosition",0);
        }
        ListenMgr.listenActicle = listenActicle;
        loadMenuToPlay(listenActicle, context);

    }

    /**
     * 检测是否需要下载
     */
    public static void checkCache(Context context, ListenActicle listenActicle){
        String localPlayUrl = listenActicle.getMp3path();
        boolean containDownload = ListenDataMan.getListenDataMan().containDownloadListen(listenActicle);

        // A file already on disk is recorded as downloaded if it is not recorded yet. Otherwise,
        // the article is recorded and its download started, but only when the download manager
        // allows it for this context.
        if(FileDownload.isExistFile(localPlayUrl)){
            if(!containDownload){
                ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
            }
        }else{
            //下载
            if(DownloadMgr.downloadAllowed(context)){
                ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
                DownloadMgr.getDownloadMgr().startListenDownload(context, listenActicle);
            }
        }
    }

    /***
     * 加载该环节所有文章后，开始播放
     * @param listenActicle
     */
    public static void loadMenuToPlay(final ListenActicle listenActicle,final Context context){
        if(listenActicle != null){
            // In local mode, or without a network, the menu is not fetched and listenActicles
            // keeps its old list. Otherwise, the menu's articles are fetched first and the service
            // starts only once they arrive; a failure shows a toast and plays nothing.
            if(ListenerBrowserActivity.isLocal || !NetworkUtils.isNetworkAvailable(context)) {
                ListenerBrowserActivity.isLocal = true;
                Intent intent = new Intent(context, ListenService.class);
                intent.putExtra("type", PLAY_START);
                intent.putExtra(PLAY_FILE, listenActicle.getMp3path());
                context.startService(intent);
            }else {
                ListenerBrowserActivity.isLocal = false;
                ListenDataMan.getListenDataMan().listActicleByMenu(listenActicle.getMenuId(), new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object request, Object obj) {
                        listenActicles = (List<ListenActicle>)obj;
                        Intent intent = new Intent(context, ListenService.class);
                        intent.putExtra("type", PLAY_START);
                        intent.putExtra(PLAY_FILE, listenActicle.getMp3path());
                        context.startService(intent);
                    }

                    @Override
                    public void onFail(Object request, String errMsg) {
                        ToastUtil.show("加载专辑信息失败!");
                    }
                });
            }
        }
    }

    /**
     * 当前播放位置
     */
    public static int getPlayPosition(){
        return mp.getCurrentPosition();
    }



    /**
     * 还剩多长时间,总时间-当前时间
     */
    public static String getLeftSeconds(){
        // Example: a duration of 200000 ms and a position of 65000 ms give 135 seconds, which is 2
        // minutes 15 seconds, shown as "02:15". Minutes are never folded into hours.
        int seconds = (mp.getDuration()-mp.getCurrentPosition())/1000;
        int leftSecond = seconds%60;
        int leftMinute = seconds/60;


        return (leftMinute < 10 ? "0"+leftMinute:leftMinute)+":"+(leftSecond<10 ? "0"+leftSecond : leftSecond);

    }

    /**
     * view width
     */
    public static int getPlayProgress(int width){
        // The position is held as a double so the division keeps its fraction: 30000 of 120000 ms
        // on a width of 400 gives 100.
        double progress  = mp.getCurrentPosition();
        return (int)(progress/mp.getDuration()*width);
    }

    public static int getPlayCacheProgress(int width){
        // A width of 250 at 50% gives 125.
        return width*cachePercent/100;
    }

    public static boolean isPlaying(){
        return mp.isPlaying();
    }

    public static void stop(){
        mp.stop();
        mp.release();
        mp=new MediaPlayer();
        mp.setOnBufferingUpdateListener(bufferingListener);
    }


    public static void playToSeconds(Context context,int progress){
        mp.seekTo(progress);
    }

    /**
     * view width
     */
    public static void playTo(Context context,int progress){
        // The progress is taken as a share of 400: 100 seeks to a quarter of the duration, and 400
        // seeks to the end.
        double stepSize = (double)progress/400;

        double second = stepSize*mp.getDuration();

        mp.seekTo((int)second);
    }

    /**
     * 停止播放
     */
    public static void stopPlay(Context context){
        // Only the service is stopped here; the static player is not touched by this method.
        context.stopService(new Intent(context,ListenService.class));
    }

    /**
     * 暂停播放
     */
    public static void pausePlay(Context context){
        Intent intent = new Intent(context,ListenService.class);
        intent.putExtra("type",PLAY_PAUSE);
        context.startService(intent);
    }

}
