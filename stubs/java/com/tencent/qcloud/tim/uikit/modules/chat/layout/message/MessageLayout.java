/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): the chat's message
 * list, mine on the right, the peer's on the left (in a group with the sender's id).
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    private final List<MessageInfo> messages = new ArrayList<>();
    private boolean group;
    private Drawable leftBubble, rightBubble;

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView text = new TextView(parent.getContext());
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                MessageInfo m = messages.get(position);
                TextView text = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
                text.setText(group && !m.isSelf() ? m.getFromUser() + ": " + m.getText() : m.getText());
                ((FrameLayout.LayoutParams) text.getLayoutParams()).gravity = m.isSelf() ? Gravity.END : Gravity.START;
                Drawable bubble = m.isSelf() ? rightBubble : leftBubble;
                text.setBackground(bubble == null ? null : bubble.getConstantState().newDrawable());
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    public void setMessages(List<MessageInfo> list, boolean group) {
        this.group = group;
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(Math.max(0, messages.size() - 1));
    }

    public void addMessage(MessageInfo message) {
        messages.add(message);
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToPosition(messages.size() - 1);
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
        getAdapter().notifyDataSetChanged();
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
        getAdapter().notifyDataSetChanged();
    }
}
