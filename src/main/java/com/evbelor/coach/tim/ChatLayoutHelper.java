package com.evbelor.coach.tim;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evbelor.coach.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

/**
 * The app's look for the TUIKit chat: grey background and its own message bubbles.
 */
public class ChatLayoutHelper {

    /**
     * Used only to resolve colors and drawables.
     */
    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    /**
     * Sets the message list's background and its left and right bubble drawables. The rest of the
     * chat keeps TUIKit's defaults.
     */
    public void customizeChatLayout(ChatLayout layout) {
        MessageLayout messageLayout = layout.getMessageLayout();
        messageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        messageLayout.setLeftBubble(ContextCompat.getDrawable(mContext, R.drawable.shape_chat_bubble_left));
        messageLayout.setRightBubble(ContextCompat.getDrawable(mContext, R.drawable.shape_chat_bubble_right));
    }
}
