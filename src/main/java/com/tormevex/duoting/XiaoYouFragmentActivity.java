/*
 * Abstract base FragmentActivity with loading-overlay control through the bgDiv and bg_progressBar
 * views, MobclickAgent session calls, an animated finish, a back key that finishes, and a
 * server-reply check. On resume the overlay is hidden; on pause only its backdrop is shown.
 */
package com.tormevex.duoting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormevex.etool.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

@TargetApi(11)
public abstract class XiaoYouFragmentActivity extends FragmentActivity {
    public static void setDefaultStatusBar(Activity context) {
        setStatusBarColor(context, R.color.main_color);
    }

    public static void setStatusBarColor(Activity context, int colorId) {
    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS in the window's flags, leaving every other flag
     * bit as it was, then applies the attributes.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity context, boolean on) {
        Window window = context.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    public void showLoading() {
        View v = findViewById(R.id.bgDiv);
        if (v != null)
            v.setVisibility(View.VISIBLE);

        v = findViewById(R.id.bg_progressBar);
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    public void showBackgroundOnly() {
        View v = findViewById(R.id.bgDiv);
        if (v != null)
            v.setVisibility(View.VISIBLE);

        v = findViewById(R.id.bg_progressBar);
        // INVISIBLE keeps the progress bar's layout space while hiding it, whereas hideLoading
        // uses GONE for both views.
        if (v != null) v.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        View v = findViewById(R.id.bg_progressBar);
        if (v != null) v.setVisibility(View.GONE);

        v = findViewById(R.id.bgDiv);
        if (v != null) v.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume runs first, then the overlay is cleared; views that the layout lacks are
        // skipped, so screens without an overlay are unaffected.
        hideLoading();
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the backdrop over the content while the screen is paused; the next onResume hides
        // it again.
        showBackgroundOnly();
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.closeActivityAnimated(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and returns true; other keys return false without calling super.onKeyDown.
        // Tabhome's exiting back press calls up into this, so it reaches finish here.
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

    /**
     * Same rule as XiaoYouActivity.checkResponseCode: a missing code passes, 200 passes, other
     * codes toast "msg" and fail.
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
        }
        return true;
    }

    public String getClassName() {
        return this.getClass().getName();
    }
}
