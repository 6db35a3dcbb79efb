/*
 * Base support Fragment with a network check, server-reply checks that toast the server message,
 * and a loading overlay driven by bgDiv and bg_progressBar views found in the host activity.
 */
package com.tormevex.duoting;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tormevex.etool.util.NetworkUtils;
import com.tormevex.etool.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class XiaoYouFragment extends Fragment {
    /**
     * Toasts and returns false when NetworkUtils reports no network for the host activity.
     */
    public boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getActivity(), "网络不给力哦");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkResponseCode(Map map) {
        Object code = map.get("code");
        if (code != null) {
            // Parsing the text form accepts Integer, Long or a numeric string such as "200"; a
            // non-numeric code throws NumberFormatException.
            int success = Integer.parseInt(String.valueOf(code));
            String msg = (String) map.get("msg");
            if (success != 200) {
                ToastUtil.show(getActivity(), msg);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public boolean checkJsonResponse(JSONObject jsonObject) {
        boolean success = false;
        try {
            // Only 200 passes here, unlike XiaoYouActivity's check, which also accepts 100; a
            // failure reply without "msg" lands in the failure toast.
            if (jsonObject.isNull("code") || jsonObject.getInt("code") == 200) {
                success = true;
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtil.show(getActivity(), msg);
            }
        } catch (Exception e) {
            showFailureToast();
        }
        return success;
    }

    public void showFailureToast() {
        ToastUtil.show(getActivity(), "操作失败");
    }

    /**
     * Requires the fragment to be attached, since getActivity is dereferenced; a view that is
     * absent from the activity is skipped.
     */
    public void showLoading() {
        View v = getActivity().findViewById(R.id.bgDiv);
        if (v != null)
            v.setVisibility(View.VISIBLE);

        v = getActivity().findViewById(R.id.bg_progressBar);
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    public void showBackgroundOnly() {
        View v = getActivity().findViewById(R.id.bgDiv);
        if (v != null)
            v.setVisibility(View.VISIBLE);

        v = getActivity().findViewById(R.id.bg_progressBar);
        // INVISIBLE rather than GONE keeps the progress bar's space while the backdrop stays
        // showing.
        if (v != null) v.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        View v = getActivity().findViewById(R.id.bg_progressBar);
        if (v != null) v.setVisibility(View.GONE);

        v = getActivity().findViewById(R.id.bgDiv);
        if (v != null) v.setVisibility(View.GONE);
    }
}
