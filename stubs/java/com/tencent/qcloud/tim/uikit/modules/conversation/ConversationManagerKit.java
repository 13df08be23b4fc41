/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served) together with the IM
 * service it talks to: conversations and their messages kept in memory, newest first with pinned
 * ones on top. Messages to a peer without an IM account are kept for it (send returns false).
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationManagerKit {

    /** Told about each message added to a conversation (the open chat). */
    public interface MessageListener {
        void onMessage(String conversationId, MessageInfo message);
    }

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final Map<String, ConversationInfo> conversations = new HashMap<>();
    private final Map<String, List<MessageInfo>> messages = new HashMap<>();
    private final Set<String> registered = new HashSet<>();
    private ConversationProvider provider;
    private String openChat;
    private MessageListener listener;

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void reset() {
        conversations.clear();
        messages.clear();
        registered.clear();
        provider = null;
        openChat = null;
        listener = null;
    }

    public int getUnreadTotal() {
        int total = 0;
        for (ConversationInfo c : conversations.values()) {
            total += c.getUnRead();
        }
        return total;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        provider = new ConversationProvider();
        refresh();
        callBack.onSuccess(provider);
    }

    /** Pins the conversation, or unpins a pinned one. */
    public void setConversationTop(int position, ConversationInfo conversation) {
        conversation.setTop(!conversation.isTop());
        refresh();
    }

    /** Deletes the conversation and its messages. */
    public void deleteConversation(int position, ConversationInfo conversation) {
        conversations.remove(conversation.getId());
        messages.remove(conversation.getId());
        refresh();
    }

    public void registerUser(String userId) {
        registered.add(userId);
    }

    /** An incoming message; unread unless its chat is open. */
    public void receive(String conversationId, boolean group, String fromUser, String text) {
        registered.add(fromUser);
        ConversationInfo c = add(conversationId, group, new MessageInfo(fromUser, text, false));
        if (!conversationId.equals(openChat)) {
            c.setUnRead(c.getUnRead() + 1);
        }
        refresh();
    }

    /** Sends a message of mine; false when the peer has no IM account yet. */
    public boolean send(String conversationId, boolean group, String name, String text) {
        boolean fresh = !conversations.containsKey(conversationId);
        ConversationInfo c = add(conversationId, group, new MessageInfo(null, text, true));
        if (fresh && name != null) {
            c.setName(name);
        }
        refresh();
        return group || registered.contains(conversationId);
    }

    public List<MessageInfo> getMessages(String conversationId) {
        List<MessageInfo> list = messages.get(conversationId);
        return list == null ? new ArrayList<MessageInfo>() : list;
    }

    /** Senders in a group other than me. */
    public List<String> getGroupMembers(String groupId) {
        Set<String> members = new LinkedHashSet<>();
        for (MessageInfo m : getMessages(groupId)) {
            if (!m.isSelf()) {
                members.add(m.getFromUser());
            }
        }
        return new ArrayList<>(members);
    }

    /** The chat on screen: its messages count as read. */
    public void setOpenChat(String conversationId, MessageListener listener) {
        openChat = conversationId;
        this.listener = listener;
        ConversationInfo c = conversations.get(conversationId);
        if (c != null) {
            c.setUnRead(0);
            refresh();
        }
    }

    public void closeChat(String conversationId) {
        if (conversationId.equals(openChat)) {
            openChat = null;
            listener = null;
        }
    }

    private ConversationInfo add(String id, boolean group, MessageInfo message) {
        ConversationInfo c = conversations.get(id);
        if (c == null) {
            c = new ConversationInfo(id, group);
            conversations.put(id, c);
            messages.put(id, new ArrayList<MessageInfo>());
        }
        messages.get(id).add(message);
        c.setLastMessage(message);
        if (listener != null && id.equals(openChat)) {
            listener.onMessage(id, message);
        }
        return c;
    }

    private void refresh() {
        if (provider == null) {
            return;
        }
        List<ConversationInfo> list = new ArrayList<>(conversations.values());
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getLastMessage().getTime(), a.getLastMessage().getTime()));
        provider.setDataSource(list);
    }
}
