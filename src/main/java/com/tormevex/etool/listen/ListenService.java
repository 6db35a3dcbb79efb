package com.tormevex.etool.listen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tormevex.duoting.dta.SuperDataMan;

/**
 * Keeps playback going while the app's screens come and go. PLAY_PAUSE pauses the player and
 * PLAY_START goes on from there. Stopping the service keeps the position, so playing a
 * downloaded file again resumes there.
 */
public class ListenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as an unknown type and does nothing.
        String type = intent == null ? null : intent.getStringExtra("type");
        if (ListenMgr.PLAY_START.equals(type)) {
            // A paused player goes on where it was; startPlay has released it for another article.
            if (ListenMgr.getPlayPosition() > 0 && !ListenMgr.isPlaying()) {
                ListenMgr.mp.start();
            } else {
                // Any other start plays the file named by the PLAY_FILE extra.
                ListenMgr.play(intent.getStringExtra(ListenMgr.PLAY_FILE));
            }
        } else if (ListenMgr.PLAY_PAUSE.equals(type) && ListenMgr.isPlaying()) {
            // Pausing happens only while playing, so a second pause command does nothing.
            ListenMgr.mp.pause();
        }
        // The service is not restarted after its process is killed, and playback comes back only
        // with the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The position is read before stop, so the saved value is where playback reached.
        SuperDataMan.savePref("CurrentPosition", ListenMgr.getPlayPosition());
        ListenMgr.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound.
        return null;
    }
}
