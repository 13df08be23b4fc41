/*
 * Shows the signed-in user's profile from MyApplication's cached UserData. Sex, avatar and WeChat
 * binding are changed on this screen, while nickname and phone changes open other screens. Each
 * change is sent through update(tag), which stores the tag in updatetag; when the type 100 reply
 * succeeds, updateUser applies that same tag to the cached user, so the tag must still be
 * unchanged when the reply arrives. Avatar and WeChat changes take two requests: an upload (300)
 * or code exchange (400) first fills headImage or openId, and then update(5) or update(7) sends
 * it. initData repaints the views from the cache on create, after events 1005 and 1040, after a
 * bound openid and after a failed update.
 */
package com.evbelor.coach.activity.mine.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.login.LoginActivity;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.model.WeiXinData;
import com.evbelor.coach.utils.GlideEngine;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_avator,image_arrow;
    Button loginOutBtn,rebuild_wechat;
    TextView tv_nick, tv_sex, tv_update_phone, tv_openid;
    Switch switch_pay,switch_profit,switch_deductPackage;
    /**
     * Each dialog() call replaces this, and the close and sex clicks dismiss whichever dialog is
     * current.
     */
    Dialog dialog;
    TextView tv_sex_nan, tv_sex_nv;
    ImageView iv_dialog_close;
    /**
     * These hold the uploaded avatar path and the exchanged openid from the first request's reply
     * until the update that sends them, and updateUser reads them again once that update succeeds.
     */
    String headImage,openId;
    /**
     * This holds the tag of the last update() call, which tells updateUser which field the
     * successful reply confirmed. A newer update sent before the older reply returns overwrites
     * it.
     */
    int updatetag;
    private TextView tv_setting;
    /**
     * Set while a WeChat binding asked for here waits for WeChat's reply (sticky 1016).
     */
    boolean wxBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    public void initView() {
        setTitle("个人信息");
        tv_nick = findViewById(R.id.tv_nick);
        tv_update_phone = findViewById(R.id.tv_update_phone);
        tv_openid = findViewById(R.id.tv_openid);
        switch_pay = findViewById(R.id.switch_pay);
        switch_profit = findViewById(R.id.switch_profit);
        tv_sex = findViewById(R.id.tv_sex);
        iv_avator = findViewById(R.id.iv_avator);
        switch_deductPackage = findViewById(R.id.switch_deductPackage);
        loginOutBtn = findViewById(R.id.loginOutBtn);
        tv_setting = findViewById(R.id.tv_setting);
        image_arrow = findViewById(R.id.image_arrow);
        rebuild_wechat = findViewById(R.id.rebuild_wechat);
        tv_setting.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        tv_openid.setOnClickListener(this);
        tv_update_phone.setOnClickListener(this);
        tv_nick.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        iv_avator.setOnClickListener(this);
        rebuild_wechat.setOnClickListener(this);
    }

    public void initData() {
        UserData userData = MyApplication.getInstance().getUserData();
        tv_update_phone.setText(userData.getPhoneNum());
        GlideUtil.loadImageCircle(mContext,userData.getHeadImgUrl(),iv_avator);
        if (TextUtils.isEmpty(userData.getNickName())) {
            tv_nick.setText("未设置昵称");
        } else {
            tv_nick.setText(userData.getNickName());
        }
        // A value of 0 shows 未知 and 1 shows 男. Any other value, such as the 2 set by update(4),
        // shows 女.
        if (userData.getSex() == 0) {
            tv_sex.setText("未知");
        } else if (userData.getSex()==1){
            tv_sex.setText("男");
        }else {
            tv_sex.setText("女");
        }

        // An empty openid means no WeChat binding. In that case the row shows its arrow and starts
        // binding when tapped, and the rebind button is hidden. Once bound, the arrow is hidden
        // and the rebind button is shown.
        if (TextUtils.isEmpty(userData.getOpenid())) {
            tv_openid.setText("未绑定");
            rebuild_wechat.setVisibility(View.GONE);
            image_arrow.setVisibility(View.VISIBLE);
        } else {
            tv_openid.setText("已绑定");
            rebuild_wechat.setVisibility(View.VISIBLE);
            image_arrow.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sex dialog's close and option views get this same listener in dialog(), so their
            // ids are handled here next to the page's own views.
            case R.id.iv_dialog_close:
                dialog.dismiss();
                break;
            case R.id.tv_nick:
                $startActivity(UpdateNickActivity.class);
                break;
            case R.id.tv_update_phone:
                $startActivity(CheckPhoneActivity.class);
                break;
            case R.id.tv_setting:
                setting();
                break;
            case R.id.tv_openid:
                // Tapping the openid row starts binding only while no openid is cached. After
                // binding, rebinding goes through rebuild_wechat.
                if (TextUtils.isEmpty(MyApplication.getInstance().getUserData().getOpenid())) {
                    login();
                }
                break;
            case R.id.rebuild_wechat:
                login();
                break;
            case R.id.tv_sex:
                dialog();
                break;
            case R.id.tv_sex_nan:
                dialog.dismiss();
                // Tags 3 and 4 make update() send sex 1 and 2 respectively.
                update(3);
                break;
            case R.id.tv_sex_nv:
                dialog.dismiss();
                update(4);
                break;
            case R.id.loginOutBtn:
                loginout();
                break;
            case R.id.iv_avator:
                // The request code must match the check in onActivityResult. With a limit of one
                // image and cropping on, only the first result is read.
                PictureSelector.create(PersonalActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.getInstance())
                        .maxSelectNum(1)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .isDragFrame(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, is ignored.
        if (resultCode==RESULT_OK&&requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            // Only a cropped image is uploaded. Its crop path goes to /app/file/upload as type
            // 300, and the path in that reply is then sent by update(5).
            if (localMedias.get(0).isCut()) {
                String cutPath = localMedias.get(0).getCutPath();
                List<String> paths = new ArrayList<>();
                paths.add(cutPath);
                uploadFile("/app/file/upload", paths, "image/*", "正在上传", 300);
            }
        }

    }

    /**
     * Asks the WeChat app for authorization with the user-info scope, using the current time in
     * milliseconds as the state. The flag is set before sending so that the sticky 1016 reply is
     * acted on, and the flag is cleared there so the reply is handled only once.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxBinding = true;
        MyApplication.getInstance().wxAPI.sendReq(req);
    }

    /**
     * Builds the /app/user/update body from the tag: 3 and 4 send sex 1 and 2, 5 sends headImage
     * and 7 sends openId. Any other tag sends an empty body. The tag is kept so that updateUser
     * can apply the same change once the type 100 reply arrives.
     */
    public void update(int tag) {
        updatetag = tag;
        JSONObject params = new JSONObject();
        if (tag == 1 || tag == 2) {

        } else if (tag == 3) {
            params.put("sex", "1");
        } else if (tag == 4) {
            params.put("sex", "2");
        } else if (tag == 5) {
            params.put("headImgUrl", headImage);
        } else if (tag == 6) {

        } else if (tag == 7) {

            params.put("openid", openId);
        }
        postJson("/app/user/update", params, "正在更新", 100);
    }


    public void setting() {
        get("/app/config/personalSetting", new HashMap<>(), "", 200);
    }

    @Override
    protected void handlerRespSuccess(int type, String res, String msg) {
        super.handlerRespSuccess(type, res, msg);
        // Request types: 100 is a profile update, 300 is an avatar upload and 400 a WeChat code
        // exchange, each leading into a type 100 update, and 200 is the settings link.
        if (type == 100) {
            showMessage(msg);
            // The reply body is not read here. Instead, the cached user is changed from the local
            // values of the last update.
            updateUser(MyApplication.getInstance().getUserData());
        } else if (type == 300) {
            showMessage(msg);
            JSONObject object = JSON.parseObject(res);
            // The uploaded file's path becomes the new headImgUrl sent by update(5) and later
            // stored by updateUser.
            headImage = object.getString("path");
            update(5);
        } else if (type == 400) {
            // The 400 reply is parsed as a UserData only to read its openid.
            openId = JSON.parseObject(res, UserData.class).getOpenid();
            update(7);
        } else if (type == 200) {
            JSONObject object = JSON.parseObject(res);
            String url = object.getString("link");
            Bundle bundle = new Bundle();
            bundle.putString("title", "设置");
            bundle.putString("url", url);
            $startActivity(WebviewActivity.class, bundle);
        }
    }

    /**
     * Applies the change named by updatetag to the given cached user and saves it back with
     * setUser. For tags 3 and 4 it also sets the sex label, and for tag 7 initData repaints the
     * binding row. The avatar is reloaded on every path, so a headImgUrl set by tag 5 shows at
     * once.
     */
    public void updateUser(UserData userData) {
        if (updatetag == 3) {
            userData.setSex(1);
            tv_sex.setText("男");
        } else if (updatetag == 4) {
            userData.setSex(2);
            tv_sex.setText("女");
        } else if (updatetag == 1) {
            if (switch_pay.isChecked()) {
                userData.setWechatNotify("1");
            } else {
                userData.setWechatNotify("0");
            }
        } else if (updatetag == 2) {
            if (switch_profit.isChecked()) {
                userData.setIncomeShow("1");
            } else {
                userData.setIncomeShow("0");
            }
        } else if (updatetag == 5) {
            userData.setHeadImgUrl(headImage);
        } else if (updatetag == 6) {
            if (switch_deductPackage.isChecked()) {
                userData.setDeductPackage("1");
            } else {
                userData.setDeductPackage("0");
            }
        } else if (updatetag == 7) {
            userData.setOpenid(openId);
            initData();
        }
        GlideUtil.loadImageCircle(mContext,userData.getHeadImgUrl(),iv_avator);
        MyApplication.getInstance().setUser(userData);
    }

    @Override
    protected void handlerRespFailed(int type, int httpCode, String errorMsg) {
        super.handlerRespFailed(type, httpCode, errorMsg);
        if (type == 100) {
            // When a profile update fails, every view is repainted from the cached user, which
            // only changes on success.
            initData();
        }
    }

    /**
     * Builds a new sex picker each time, passes Gravity.BOTTOM and 1.0 to UIUtils.dialogSet, and
     * routes its clicks to onClick.
     */
    public void dialog() {
        dialog = new Dialog(mContext, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_sex);
        tv_sex_nan = dialog.findViewById(R.id.tv_sex_nan);
        tv_sex_nv = dialog.findViewById(R.id.tv_sex_nv);
        iv_dialog_close = dialog.findViewById(R.id.iv_dialog_close);
        iv_dialog_close.setOnClickListener(this);
        tv_sex_nan.setOnClickListener(this);
        tv_sex_nv.setOnClickListener(this);
        UIUtils.dialogSet(dialog, mContext,
                Gravity.BOTTOM, 1.0);
        dialog.show();
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // UpdateNickActivity posts 1005 after a nickname change, and UpdatePhoneActivity posts
        // 1040 after a phone change. Both have already saved the new value to the cached user, so
        // a repaint is enough.
        if (event.getCode() == 1005) {
            initData();
        }
        if (event.getCode() == 1040) {
            initData();
        }
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // WeChat's reply to login(): its code gives the openid (type 400), which update(7) binds.
        if (event.getCode() == 1016 && wxBinding) {
            // The flag is cleared before posting, so a repeated delivery of the same sticky event
            // does not send the code twice.
            wxBinding = false;
            JSONObject params = new JSONObject();
            params.put("code", ((WeiXinData) event.getData()).getCode());
            postJson("/app/user/wechat", params, "正在绑定", 400);
        }
    }

    /**
     * Asks for confirmation first. On 确定 it logs out through MyApplication, posts event 1002,
     * opens LoginActivity and finishes this screen; on 取消 it only dismisses the dialog.
     */
    public void loginout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  //先得到构造器
        builder.setMessage("是否切换账号？");  //设置内容
        builder.setTitle("提示");    //设置标题
        //设置消极的按钮(取消)
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //设置取消
                dialog.dismiss();

            }
        });
        //设置积极的按钮(确定)
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyApplication.getInstance().loginout();
                EventBusUtils.post(new EventMessage(1002));
                $startActivity(LoginActivity.class);
                finish();
            }

        });
        builder.create().show();  //使用构造器创建出对话框并显示
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
}
