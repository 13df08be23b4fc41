/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served; the app's customised
 * build): who a chat is with. type 1 = one-to-one, 2 = group; isCoach > 0 when the peer is a coach.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class ChatInfo implements Serializable {

    private int type = 1;
    private String id;
    private String chatName;
    private int isCoach;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getIsCoach() {
        return isCoach;
    }

    public void setIsCoach(int isCoach) {
        this.isCoach = isCoach;
    }
}
