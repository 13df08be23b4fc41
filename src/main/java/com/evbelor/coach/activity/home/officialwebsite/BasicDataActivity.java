/*
 * Edits the coach's basic profile (avatar, nickname, sex, school and car models), starting from
 * the BaseInfoBean passed in the "item" extra. initView must run before initData, because initData
 * reads that extra and fills the views initView looks up. Each kind of edit arrives by its own
 * route. The nickname comes back as UpdateNickActivity's result, the school as a sticky event with
 * code 1008, and the avatar as a cropped image that is uploaded at once; sex and car models come
 * from dialogs. These edits only change the views, headImage and checkCarList, which saveData
 * reads back into one JSON post; a successful save broadcasts code 1030 and closes the screen.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.home.SelectCityActivity;
import com.evbelor.coach.activity.mine.user.UpdateNickActivity;
import com.evbelor.coach.dialog.CarModelDialog;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.model.SchoolListData;
import com.evbelor.coach.utils.GlideEngine;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本资料
 */
public class BasicDataActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * 100 is the request code for the nickname screen's result, while 200 and 300 tag the save
     * post and the avatar upload so handlerRespSuccess can tell their responses apart.
     */
    private static final int REQCODE_UPDATE_NICK = 100;
    private static final int reqcode_save_base_data = 200;
    private static final int reqcode_upload_image = 300;

    private ImageView iv_avator;
    private TextView tv_nick,tv_sex,tv_select_school,tv_car_type;
    /**
     * Profile received from the caller; initData dereferences it without a check, so the "item"
     * extra has to be present.
     */
    OffcialData.BaseInfoBean item;
    /**
     * Sex picker; each dialog() call creates a new one, and its views reach onClick through the
     * fields below.
     */
    Dialog dialog;
    ImageView iv_dialog_close;
    TextView tv_sex_nan,tv_sex_nv;
    /**
     * Avatar URL sent on save. It starts as the received URL and is replaced by the server path
     * after each successful upload, so a new avatar reaches the profile only when saveData runs.
     */
    String headImage;
    /**
     * Car models currently chosen. initData seeds it with the entries whose selected flag is
     * non-zero, and CarModelDialog's result replaces it wholesale.
     */
    List<OffcialData.BaseInfoBean.CarModelBean> checkCarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_data);
        initView();
        initData();
    }

    public void initView(){
        setTitle("基本资料");

        item = (OffcialData.BaseInfoBean) getIntent().getSerializableExtra("item");

        iv_avator= findViewById(R.id.iv_avator);
        tv_nick= findViewById(R.id.tv_nick);
        tv_sex= findViewById(R.id.tv_sex);
        tv_select_school= findViewById(R.id.tv_select_school);
        tv_car_type= findViewById(R.id.tv_car_type);

        tv_car_type.setOnClickListener(this);
        tv_select_school.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_nick.setOnClickListener(this);
        iv_avator.setOnClickListener(this);

        mToolbar.setOnMenuItemClickListener(this);
    }

    public void initData(){
        headImage = item.getHeadImgUrl();
        tv_select_school.setText(item.getBelongSchool());
        GlideUtil.loadImageCircle(mContext,item.getHeadImgUrl(), R.mipmap.ic_error_y,iv_avator);
        tv_nick.setText(item.getNickName());

        // Only code 1 shows 男; any other code shows 女, which saveData turns back into "2".
        if(item.getSex()==1){
            tv_sex.setText("男");
        }else {
            tv_sex.setText("女");
        }

        // Names and beans are collected in one pass, so the label and checkCarList stay in step;
        // e.g. three models flagged 1, 0, 1 give two names joined as "A、C" and two beans.
        List<String> list = new ArrayList<>();
        for(int i = 0; i < item.getCarModel().size(); i++){
            if(item.getCarModel().get(i).getSelected() != 0){
                list.add(item.getCarModel().get(i).getName());
                checkCarList.add(item.getCarModel().get(i));
            }
        }

        // With no selected model a hint is set instead of text, so the view's text stays empty.
        if(list.size()==0){
            tv_car_type.setHint("请选择");
        }else {
            tv_car_type.setText(UIUtils.listToString(list,"、"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_save_stu) {
            saveData();
        }
        // Returns false whether or not the save item was tapped.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the nickname and school cases put extras in this bundle; a fresh bundle per click
        // keeps them apart.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.iv_avator://头像
                PictureSelector.create(BasicDataActivity.this)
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
            case R.id.iv_dialog_close:
                dialog.dismiss();
                break;
            case R.id.tv_car_type://车型
                // The dialog receives the current selection and the full model list, and its
                // confirm callback replaces both checkCarList and the label.
                new CarModelDialog(mContext,checkCarList,item.getCarModel()).setmConfirmClickListener(new CarModelDialog.OnConfirmClickListener() {
                    @Override
                    public void setData(List<OffcialData.BaseInfoBean.CarModelBean> arrayList) {
                        // An empty result clears the car models.
                        checkCarList.clear();
                        checkCarList.addAll(arrayList);

                        List<String> strings = new ArrayList<>();
                        for(int i = 0; i < arrayList.size(); i++){
                            strings.add(arrayList.get(i).getName());
                        }
                        tv_car_type.setText(UIUtils.listToString(strings,"、"));
                    }
                }).show();

                break;
            case R.id.tv_nick://昵称
                bundle.putString("temp","1");
                // The new nickname comes back through onActivityResult under REQCODE_UPDATE_NICK.
                $startActivityForResult(UpdateNickActivity.class, bundle,REQCODE_UPDATE_NICK);
                break;
            case R.id.tv_select_school://驾校
                // The chosen school comes back as a sticky event with code 1008, not as an
                // activity result, so a plain start is enough.
                bundle.putInt("tips",1);
                $startActivity(SelectCityActivity.class,bundle);
                break;
            case R.id.tv_sex://性别
                dialog();
                break;
            case R.id.tv_sex_nan://男
                // saveData maps only the text 男 to "1", so whatever this label reads decides the
                // saved code.
                tv_sex.setText(tv_sex_nan.getText().toString());
                dialog.dismiss();
                break;
            case R.id.tv_sex_nv://女
                tv_sex.setText(tv_sex_nv.getText().toString());
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is only read when the result is OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQCODE_UPDATE_NICK:
                    String nickname= data.getStringExtra("nickName");
                    tv_nick.setText(nickname);
                    break;
                case PictureConfig.CHOOSE_REQUEST://头像
                    List<LocalMedia> imageSelect = PictureSelector.obtainMultipleResult(data);
                    // Only the first entry is read, matching maxSelectNum(1). A pick without a
                    // crop is not uploaded, since only the crop output path is sent.
                    boolean isCut = imageSelect.get(0).isCut();
                    if(isCut){
                        String path =  imageSelect.get(0).getCutPath();
                        List<String> filelist = new ArrayList<>();
                        filelist.add(path);
                        // The server's answer is handled in handlerRespSuccess under
                        // reqcode_upload_image.
                        uploadFile("/app/file/upload",filelist,"image/*","正在上传", reqcode_upload_image);

                    }
                    break;
            }
        }
    }


    /**
     *  性别选择
     */
    public void dialog(){
        // A new Dialog and fresh view lookups on every call, so the fields always point at the
        // dialog currently shown.
        dialog = new Dialog(mContext, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_sex);
        tv_sex_nan = dialog.findViewById(R.id.tv_sex_nan);
        tv_sex_nv = dialog.findViewById(R.id.tv_sex_nv);
        iv_dialog_close = dialog.findViewById(R.id.iv_dialog_close);

        iv_dialog_close.setOnClickListener(this);
        tv_sex_nan.setOnClickListener(this);
        tv_sex_nv.setOnClickListener(this);

        // Pins the dialog to the bottom of the screen with a width factor of 1.0.
        UIUtils.dialogSet(dialog,mContext,Gravity.BOTTOM,1.0);

        dialog.show();
    }

    public void saveData(){
        String nickName = tv_nick.getText().toString().trim();
        String sex = tv_sex.getText().toString().trim();
        String school = tv_select_school.getText().toString().trim();

        // Nickname and school are required. Sex always has text from initData, and the car list
        // may be empty.
        if(TextUtils.isEmpty(nickName)){
            showMessage("请输入昵称");
            return;
        }if(TextUtils.isEmpty(school)){
            showMessage("请选择驾校");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("belongSchool", school);
        jsonObject.put("headImgUrl",headImage);
        jsonObject.put("nickName",nickName);

        // E.g. 男 gives "1", while 女 or any other text gives "2"; the code is sent as a string,
        // unlike the int read by getSex.
        if (TextUtils.equals("男",sex)){
            jsonObject.put("sex","1");
        }else {
            jsonObject.put("sex","2");
        }

        // The bean list is handed to fastjson as is, so each bean is serialized with its own
        // fields.
        jsonObject.put("carModel",checkCarList);
        postJson("/app/offical/updateBaseInfo", jsonObject, "正在提交数据", reqcode_save_base_data);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String responseJson, String msg) {
        super.handlerRespSuccess(requestCode, responseJson, msg);
        if(requestCode == reqcode_save_base_data){
            // Code 1030 tells other screens to reload; ClassTypeActivity refetches its data on it.
            EventBusUtils.post(new EventMessage<>(1030));
            showMessage("保存成功");
            finish();
        }else if( requestCode == reqcode_upload_image){
            // The upload response carries the stored image path under "path". It replaces
            // headImage and the shown avatar, but the profile itself changes only on save.
            JSONObject jsonObject = JSON.parseObject(responseJson);
            headImage = jsonObject.getString("path");
            GlideUtil.loadImageCircle(mContext,headImage, R.mipmap.ic_error_y,iv_avator);
        }

    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // 1008 carries the SchoolListData picked after SelectCityActivity; only its name is kept.
        if(event.getCode()== 1008){
            SchoolListData data= (SchoolListData) event.getData();
            tv_select_school.setText(data.getName());
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen in to event delivery, which the 1008 school update above relies on.
        return true;
    }

}
