/*
 * Keeps background play dependent on close-play. Turning background play on also forces close-play
 * on, both in the UI toggle and in stored preferences. Turning it off saves only its own flag and
 * leaves close-play as it was.
 */
package com.tormevex.duoting;

import android.widget.CompoundButton;

import com.tormevex.duoting.dta.SuperDataMan;

class PlayBackgroundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PlayBackgroundCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.playCloseToggle.setChecked(true);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, true);
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, true);
        } else {
            SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, false);
        }
    }
}
