/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): picks one member of
 * the group (extra "groupInfo") and answers result 3 with user_id_select and user_namecard_select.
 * Members are the group's senders as the IM service knows them; their name card is their id.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

public class StartGroupMemberSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupInfo group = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        final List<String> members = ConversationManagerKit.getInstance().getGroupMembers(group.getId());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, members));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("user_id_select", members.get(position));
            result.putExtra("user_namecard_select", members.get(position));
            setResult(3, result);
            finish();
        });
        setContentView(list);
    }
}
