/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): a pop menu action.
 */
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {

    void onActionClick(int position, Object data);
}
