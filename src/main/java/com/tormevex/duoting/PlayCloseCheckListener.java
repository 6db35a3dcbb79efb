/*
 * Counterpart of the background-play rule. Switching close-play off also clears background play in
 * the UI and in preferences, since background play needs close-play. Switching it on saves only
 * the close-play flag.
 */
package com.tormevex.duoting;

import android.widget.CompoundButton;

import com.tormevex.duoting.dta.SuperDataMan;

class PlayCloseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayCloseCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, true);
        } else {
            activity.playBackgroundToggle.setChecked(false);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, false);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, false);
        }
    }
}
