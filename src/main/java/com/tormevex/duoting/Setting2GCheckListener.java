/*
 * Saves the 2G preference as the switch's new checked value on every change. Both branches write
 * the same key with isChecked, so the stored flag always matches the switch.
 */
package com.tormevex.duoting;

import android.widget.CompoundButton;

import com.tormevex.duoting.dta.SuperDataMan;

class Setting2GCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    Setting2GCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        } else {
            SuperDataMan.savePref(SuperDataMan.SETTING_2G, false);
        }
    }
}
