/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): one row per
 * conversation with its name, last message and unread count; pinned rows are grey.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Holder> implements IConversationAdapter {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, message, unread;

        Holder(LinearLayout row) {
            super(row);
            name = (TextView) row.getChildAt(0);
            message = (TextView) row.getChildAt(1);
            unread = (TextView) row.getChildAt(2);
        }
    }

    private ConversationProvider provider;
    ConversationListLayout.OnItemClickListener itemClick;
    ConversationListLayout.OnItemLongClickListener itemLongClick;

    @Override
    public void setDataProvider(ConversationProvider provider) {
        this.provider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return provider == null ? 0 : provider.getDataSource().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            row.addView(new TextView(parent.getContext()));
        }
        ((TextView) row.getChildAt(0)).setTextSize(16);
        ((TextView) row.getChildAt(2)).setTextColor(0xFFE53935);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ConversationInfo info = provider.getDataSource().get(position);
        holder.name.setText(info.getName());
        holder.message.setText(info.getLastMessage().getText());
        holder.unread.setText(info.getUnRead() > 0 ? info.getUnRead() + "条未读" : "");
        holder.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundColor(info.isTop() ? 0xFFEEEEEE : 0xFFFFFFFF);
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) {
                itemClick.onItemClick(v, holder.getAdapterPosition(), info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClick != null) {
                itemLongClick.OnItemLongClick(v, holder.getAdapterPosition(), info);
            }
            return true;
        });
    }
}
