/*
 * Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), which no registry
 * here serves: one button of a swipe menu, with the background, width and icon the app sets.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    Drawable mFondo;
    int mAncho;
    int mIcono;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mFondo = background;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        mAncho = width;
    }

    public void setIcon(int resId) {
        mIcono = resId;
    }
}
