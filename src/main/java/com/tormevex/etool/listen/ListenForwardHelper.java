/*
 * Static helpers that open the listening screens from an activity. Each one builds an explicit
 * intent for one target, adds the extras that screen reads, starts it, and applies the same pair
 * of open animations.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.duoting.R;

/**
 * activity 跳转帮助类
 *
 */
public class ListenForwardHelper {
    /**
     * The category name is passed under the "name" key.
     */
    public static void toListenCategoryActivity(Activity activity, String name){
        Intent intent = new Intent(activity, ListenCategoryActivity.class);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
    public static void toListenFileListActivity(Activity activity, Long id, String name, ListenMenu menu){
        Intent intent = new Intent(activity, ListenFileListActivity.class);
        // A boxed Long matches putExtra's Serializable overload, so the id is stored as an object
        // and a null id does not fail here.
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        // The whole menu object goes in under "menu", next to its id and name.
        intent.putExtra("menu", menu);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toListenDownloadListActivity(Activity activity, Long id, String name){
        Intent intent = new Intent(activity, ListenDownloadListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /**
     * The query and favorites screens take no extras.
     */
    public static void toListenQuery(Activity activity){
        Intent intent = new Intent(activity, QueryListenActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toListenFavorListActivity(Activity activity){
        Intent intent = new Intent(activity, ListenFavorListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}
