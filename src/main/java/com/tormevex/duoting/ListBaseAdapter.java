/*
 * Base ArrayAdapter that keeps its rows in its own items list and adds a server-reply check for
 * subclasses.
 */
package com.tormevex.duoting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tormevex.etool.util.ToastUtil;

import java.util.List;
import java.util.Map;

public abstract class ListBaseAdapter extends ArrayAdapter {

    List items;
    public ListBaseAdapter(Context context, List list) {
        // Resource id 0 and no list go to ArrayAdapter, so its own storage stays empty; getCount
        // and getItem read items instead.
        super(context, 0);
        items = list;
    }

    /**
     * A map without "code" passes; code 200 passes; any other code toasts "msg" and returns false.
     */
    public boolean checkResponseCode(Map map) {
        Object code = map.get("code");
        if (code != null) {
            int success = (Integer) code;
            String msg = (String) map.get("msg");
            if (success != 200) {
                ToastUtil.show(getContext(), msg);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getCount())
            return items.get(position);
        else return null;
    }
}
