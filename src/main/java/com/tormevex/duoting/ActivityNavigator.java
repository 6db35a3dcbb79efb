/*
 * Static screen-switching helpers. Each open method starts an explicit Intent for one target class
 * from the given activity, then replaces the pending transition with the shared open-in and
 * open-out animations. closeActivityAnimated only swaps in the closing animation. openUrl hands a
 * string to whichever installed app handles a view action.
 */
package com.tormevex.duoting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityNavigator {
   public static void closeActivityAnimated(Activity activity)
   {
       // An enter animation of 0 means the revealed screen does not animate; only the leaving
       // screen plays the close animation. overridePendingTransition applies only right after a
       // start or finish call.
       activity.overridePendingTransition(0, R.anim.activity_close_out_anim);
   }

   public static void openTabhome(Activity activity)
   {
       activity.startActivity(new Intent(activity, Tabhome.class));
       // This must follow startActivity so that the override applies to this launch and not to a
       // later one.
       activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
   }

    public static void openSettings(Activity activity)
    {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openSettingList(Activity activity)
    {
        activity.startActivity(new Intent(activity, SettingListActivity.class));
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openFeed(Activity activity)
    {
        activity.startActivity(new Intent(activity, FeedActivity.class));
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openFeedToMe(Activity activity)
    {
        activity.startActivity(new Intent(activity, FeedToMeActivity.class));
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openIndexTab(Activity activity)
    {
        activity.startActivity(new Intent(activity, IndexTabFragment.class));
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openUrl(Activity activity, String str) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        // Uri.parse does no validation. If no installed app handles ACTION_VIEW for the URI,
        // startActivity throws ActivityNotFoundException.
        i.setData(Uri.parse(str));
        activity.startActivity(i);
    }
}
