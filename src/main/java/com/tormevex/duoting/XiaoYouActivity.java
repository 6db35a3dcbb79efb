/*
 * Base Activity that adds server-reply checks, MobclickAgent page and session tracking around
 * resume and pause, an animated finish, and a back key that finishes the screen.
 */
package com.tormevex.duoting;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.tormevex.etool.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class XiaoYouActivity extends Activity {

    /**
     * Only code 200 passes, unlike checkJsonResponse, which also accepts 100; a missing code
     * passes; a code that is not an Integer throws ClassCastException.
     */
    public boolean checkResponseCode(Map map) {
        Object code = map.get("code");
        if (code != null) {
            int success = (Integer) code;
            String msg = (String) map.get("msg");
            if (success != 200) {
                ToastUtil.show(this, msg);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * A null or missing "code" passes; 100 and 200 pass; others toast "msg". A JSON error, e.g.
     * code 500 without "msg", shows the failure toast and returns false.
     */
    public boolean checkJsonResponse(JSONObject json) {
        boolean success = false;
        try {
            if (!json.isNull("code")) {
                int code = json.getInt("code");
                if (code != 100 && code != 200) {
                    String msg = json.getString("msg");
                    ToastUtil.show(this, msg);
                } else {
                    success = true;
                }
            } else {
                success = true;
            }
        } catch (Exception e) {
            showFailureToast();
        }
        return success;
    }

    public void showFailureToast() {
        ToastUtil.show(this, "操作失败");
    }

    public void onRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Page tracking uses the full class name; exceptions from the analytics calls are
            // swallowed so a failure there does not escape onResume or onPause.
            MobclickAgent.onPageStart(this.getClassName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(this.getClassName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        super.finish();
        // The animated close is requested after super.finish has been called.
        ActivityNavigator.closeActivityAnimated(this);
    }

    /**
     * Takes a View so it can be used as a click handler; it only finishes the activity.
     */
    public void loginBack(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and reports handled; every other key returns false without reaching
        // super.onKeyDown, so default key handling is skipped.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                result = false;
        }
        return result;
    }

    public String getClassName() {
        return this.getClass().getName();
    }
}
