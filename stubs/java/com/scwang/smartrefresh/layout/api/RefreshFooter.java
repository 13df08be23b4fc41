/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): the view
 * SmartRefreshLayout shows below its content while loading more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** Colour values: the first is the background, the second the text. */
    void setPrimaryColors(int... colors);
}
