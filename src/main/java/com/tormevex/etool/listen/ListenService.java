package com.tormevex.etool.listen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tormevex.duoting.dta.SuperDataMan;

/**
 * Keeps playback going while the app's screens come and go. Stopping the service keeps the
 * position, so playing a downloaded file again resumes there.
 */
public class ListenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ListenMgr.PLAY_START.equals(intent.getStringExtra("type"))) {
            ListenMgr.play(intent.getStringExtra(ListenMgr.PLAY_FILE));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        SuperDataMan.savePref("CurrentPosition", ListenMgr.getPlayPosition());
        ListenMgr.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
