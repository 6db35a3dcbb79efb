/*
 * Field-only holder for the child views of one listen row. It has no behavior, and nothing in this
 * class sets its fields.
 */
package com.tormevex.duoting;

import android.widget.ImageView;
import android.widget.TextView;

public class ListenRowHolder {
    TextView headlineView;
    ImageView thumbView;
    TextView titleView;
    TextView typeView;
    TextView subInfoView;
    TextView dateView;
    ImageView playIcon;
    ImageView lockIcon;
    ImageView downloadIcon;
    TextView infoView;
}
