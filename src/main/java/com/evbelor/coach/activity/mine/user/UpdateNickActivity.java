/*
 * Edits the nickname in one of two modes, chosen by whether the starting intent carries a "temp"
 * extra. With the extra, the field starts empty and saving returns the trimmed name to
 * BasicDataActivity as a result without any request. Without it, the field starts with the cached
 * nickname and saving posts the name to /app/user/update as type 100. When that succeeds, the
 * cached user is updated, event 1005 makes PersonalActivity repaint, and the screen closes.
 */
package com.evbelor.coach.activity.mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.home.officialwebsite.BasicDataActivity;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class UpdateNickActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    EditText ed_update_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick);

        initView();
    }

    public void initView() {
        setTitle("修改昵称");
        ed_update_nick = findViewById(R.id.ed_update_nick);
        mToolbar.setOnMenuItemClickListener(this);
        // The "temp" extra is checked only for its presence, both here and when saving; its value
        // is never read.
        if (getIntent().hasExtra("temp")) {
            ed_update_nick.setText("");
        } else {
            ed_update_nick.setText(MyApplication.getInstance().getUserData().getNickName());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_stu:
                if (getIntent().hasExtra("temp")) {
                    String nickName = ed_update_nick.getText().toString().trim();
                    // A blank or whitespace-only name is refused in both modes.
                    if (!TextUtils.isEmpty(nickName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("nickName",nickName);
                        $setResult(BasicDataActivity.class,bundle);
                        finish();
                    } else {
                        showMessage("请输入昵称");
                    }
                } else {
                    update();
                }
                break;
        }
        return false;
    }

    public void update() {
        String nickName = ed_update_nick.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showMessage("请输入昵称");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("nickName", nickName);
        postJson("/app/user/update", params, "正在更新", 100);
    }

    @Override
    protected void handlerRespSuccess(int type, String res, String msg) {
        super.handlerRespSuccess(type, res, msg);
        if (type == 100) {
            UserData userData = MyApplication.getInstance().getUserData();
            // The field is read again and trimmed the same way update() trimmed it, so the cached
            // name matches what was sent unless the text changed while the request was pending.
            userData.setNickName(ed_update_nick.getText().toString().trim());
            MyApplication.getInstance().setUser(userData);
            EventBusUtils.post(new EventMessage(1005, null));
            showMessage(msg);
            finish();
        }
    }
}
