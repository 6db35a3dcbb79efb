/*
 * Behaves as a plain PopupWindow: each of its seven constructors passes its arguments straight to
 * the matching PopupWindow constructor, and dismiss only defers to the base implementation.
 */
package com.tormevex.duoting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow
{
    public NewsPopupWindow()
    {
        super();
    }

    public NewsPopupWindow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NewsPopupWindow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NewsPopupWindow(Context context)
    {
        super(context);
    }

    public NewsPopupWindow(int width, int height)
    {
        super(width, height);
    }

    /**
     * When focusable is true the popup takes input focus, so key events such as back go to it
     * rather than to the window beneath.
     */
    public NewsPopupWindow(View contentView, int width, int height, boolean focusable)
    {
        super(contentView, width, height, focusable);
    }

    public NewsPopupWindow(View contentView)
    {
        super(contentView);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }
}
