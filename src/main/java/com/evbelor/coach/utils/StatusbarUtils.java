package com.evbelor.coach.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Transparent status bar drawn over the layout, with a spacer view of the status bar's height.
 */
public class StatusbarUtils {

    public static void enableTranslucentStatusbar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would keep its own tinted bar. setStatusBarColor needs
        // DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The OR keeps flags set elsewhere, such as the light status bar. LAYOUT_FULLSCREEN lets
        // the content extend under the bar, which is why the spacer view is needed.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * dark true: dark status bar icons (for light headers); false: light icons.
     */
    public static void setStuBar(Activity activity, boolean dark) {
        // Dark icons exist only from Android 6. Below that the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Sizes the spacer view (may be null) to the status bar height.
     */
    public static void initStatus(Activity activity, LinearLayout statusBarView) {
        if (statusBarView == null) {
            return;
        }
        int height = 0;
        // This is 0 when the system has no such dimen, and the spacer then stays 0 high.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        // The spacer must already have layout params, as a view inflated from a layout does.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = height;
        statusBarView.setLayoutParams(lp);
    }
}
