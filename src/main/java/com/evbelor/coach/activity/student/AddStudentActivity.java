/*
 * Menu screen offering three ways to add students. It can open the manual entry screen, fetch
 * share details from the server and show them in a ShareDialog, or open the contacts list once
 * contact-reading permission is granted through XPermissionUtil.
 */
package com.evbelor.coach.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.utils.XPermissionUtil;

import java.util.HashMap;

public class AddStudentActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_manual_add, rl_share, rl_add_txl;
    private TextView tv_txl;
    private XPermissionUtil xPermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        initView();
    }

    public void initView() {
        setTitle("添加学员");
        tv_txl = findViewById(R.id.tv_txl);
        rl_manual_add = findViewById(R.id.rl_manual_add);
        rl_share = findViewById(R.id.rl_share);
        rl_add_txl = findViewById(R.id.rl_add_txl);
        rl_add_txl.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_manual_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_manual_add: {
                $startActivity(ManualAddStudentActivity.class);
            }
            break;
            case R.id.rl_share: {
                getShare();
            }
            break;
            case R.id.rl_add_txl: {
                // Kept in a field so that onRequestPermissionsResult can hand the permission
                // answer to the same instance that asked for it.
                xPermissionUtil = new XPermissionUtil(this);
                xPermissionUtil.readContacts(new XPermissionUtil.OnNext() {
                    @Override
                    public void onNext() {
                        $startActivity(MailListActivity.class);
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // xPermissionUtil is set only after the contacts row is clicked, so this forwarding relies
        // on a permission request having started from there.
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void getShare() {
        HashMap<String, String> params = new HashMap<>();
        // The type "21000" is also the key read from the reply in handlerRespSuccess.
        params.put("type", "21000");
        post("/app/config/share", params, "正在获取分享信息", 100);

    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String message) {
        super.handlerRespSuccess(reqCode, data, message);
        if (reqCode == 100) {
            // The reply data is a JSON object keyed by share type, e.g.
            // {"21000":{"title":"t",...}}. The value under "21000" is read as text and parsed
            // again for title, content, url and icon.
            String shareInfo = JSON.parseObject(data).getString("21000");
            String title = JSON.parseObject(shareInfo).getString("title");
            String content = JSON.parseObject(shareInfo).getString("content");
            String url = JSON.parseObject(shareInfo).getString("url");
            String icon = JSON.parseObject(shareInfo).getString("icon");
            new ShareDialog(mContext, title, content, url, icon, null).show();

        }
    }
}
