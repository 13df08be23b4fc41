/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): one text message.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {

    private final String fromUser;
    private final String text;
    private final boolean self;
    private final long time;
    /** Times only go up, so two messages of the same millisecond keep their order. */
    private static long last;

    public MessageInfo(String fromUser, String text, boolean self) {
        this.fromUser = fromUser;
        this.text = text;
        this.self = self;
        last = Math.max(System.currentTimeMillis(), last + 1);
        this.time = last;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }

    public boolean isSelf() {
        return self;
    }

    public long getTime() {
        return time;
    }
}
