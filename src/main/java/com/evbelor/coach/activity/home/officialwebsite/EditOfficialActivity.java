/*
 * Shows and edits the coach's micro official site: it fetches the site data, shows counts for
 * class types, training and enrolment addresses, the training-service state and a four-column
 * image grid, and opens a sub-screen per section with that section's data. Event 1025 opens a
 * gallery picker after storage and camera permission, and the picks are uploaded under the site's
 * resourceId; events 1026 and 1032 remove images. The fetched data in info is shared by all of
 * this and stays null until the first fetch returns. Event 1030 from the sub-screens triggers a
 * refetch.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.AddImageAdapter;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.utils.GlideEngine;
import com.evbelor.coach.utils.LogUtils;
import com.evbelor.coach.utils.XPermissionUtil;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditOfficialActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerview;
    AddImageAdapter mAdapter;
    TextView tv_add_off;
    private TextView tv_car_addr,tv_stu_num,tv_class_num;
    private XPermissionUtil xPermissionUtil;
    LinearLayout ll_partner_service;
    LinearLayout ll_partner_addr;
    LinearLayout ll_basic_data;
    LinearLayout ll_characteristic;
    LinearLayout ll_classtype;
    LinearLayout ll_eroll_addr;
    Switch switch_status;
    /**
     * Backing list for the grid adapter; the grid is rebuilt from info on each fetch and again
     * before new picks are appended.
     */
    List<LocalMedia> imageList = new ArrayList<>();
    /**
     * Null until the first fetch returns; uploads, the create request and every section tap read
     * from it.
     */
    OffcialData info;
    /**
     * One request code per endpoint, so handlerRespSuccess can route each response.
     */
    private static final int reqcode_my_offical = 100;
    private static final int reqcode_upload_image = 200;
    private static final int reqcode_add_official = 300;
    private static final int reqcode_delete_image = 400;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_official);
        // Created before the screen can receive 1025, whose handler calls into it.
        xPermissionUtil = new XPermissionUtil(this);
        initView();
        initData();
        // The section and create click handlers ignore taps until this fetch fills info, because
        // each of them checks info for null.
        getData();
    }

    public void initView() {
        setTitle("编辑微官网");
        ll_partner_service = findViewById(R.id.ll_partner_service);
        ll_partner_addr = findViewById(R.id.ll_partner_addr);
        ll_basic_data = findViewById(R.id.ll_basic_data);
        ll_characteristic = findViewById(R.id.ll_characteristic);
        ll_classtype = findViewById(R.id.ll_classtype);
        ll_eroll_addr = findViewById(R.id.ll_eroll_addr);
        recyclerview = findViewById(R.id.recyclerview);
        tv_class_num = findViewById(R.id.tv_class_num);
        switch_status = findViewById(R.id.switch_status);
        tv_car_addr = findViewById(R.id.tv_car_addr);
        tv_stu_num = findViewById(R.id.tv_stu_num);
        tv_add_off = findViewById(R.id.tv_add_off);
        tv_add_off.setOnClickListener(this);
        ll_eroll_addr.setOnClickListener(this);
        ll_classtype.setOnClickListener(this);
        ll_characteristic.setOnClickListener(this);
        ll_partner_addr.setOnClickListener(this);
        ll_partner_service.setOnClickListener(this);
        ll_basic_data.setOnClickListener(this);
    }

    public void initData() {
        mAdapter = new AddImageAdapter(imageList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, 2, true));
        recyclerview.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        // A fresh bundle per tap; each section gets its part of info under the key "item", with
        // the list parts cast to Serializable for putSerializable.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.ll_basic_data:
                if (info!=null){
                    bundle.putSerializable("item",info.getBaseInfo());
                    $startActivity(BasicDataActivity.class,bundle);
                }
                break;
            case R.id.ll_characteristic:
                if (info!=null){
                    bundle.putSerializable("item",info.getCharacter());
                    $startActivity(CharacteristicActivity.class,bundle);
                }
                break;
            case R.id.ll_classtype:
                if (info!=null){
                    bundle.putSerializable("item", (Serializable) info.getClassList());
                    $startActivity(ClassTypeActivity.class,bundle);
                }
                break;
            case R.id.ll_eroll_addr:
                if (info!=null){
                    bundle.putSerializable("item",(Serializable) info.getErollAddressList());
                    $startActivity(ErollAddrListActivity.class,bundle);
                }
                break;
            case R.id.tv_add_off:
                if (info!=null){
                    // Create runs only once data is loaded, since addOfficial reads counts and the
                    // resourceId from info.
                    addOfficial();
                }
                break;
            case R.id.ll_partner_addr:
                if (info!=null){
                    bundle.putSerializable("item",(Serializable) info.getTrainAddressList());
                    $startActivity(PartnerAddrActivity.class,bundle);
                }
                break;
            case R.id.ll_partner_service:
                if (info!=null){
                    bundle.putSerializable("item",info.getTrainServiceDetail());
                    $startActivity(PartnerServiceActivity.class,bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picks that return before the site data has loaded are dropped, since the upload needs
        // its resourceId.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST && info != null) {
            // The grid is first rebuilt from the server's image list, so the new picks are
            // appended after exactly the stored images.
            mAdapter.clear();
            for (int i = 0; i < info.getResourceList().size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(info.getResourceList().get(i).getOriginalUrl());
                localMedia.setCompressPath(info.getResourceList().get(i).getUrl());
                localMedia.setCutPath(info.getResourceList().get(i).getName());
                mAdapter.add(localMedia);
            }

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            mAdapter.addAll(selectList);

            // Each picked image is uploaded from its compressed path, matching compress(true) in
            // the picker setup.
            List<String> multipartFileList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                LogUtils.LOGD("info", "lt-->:" + selectList.get(i).getCompressPath());
                multipartFileList.add(selectList.get(i).getCompressPath());
            }
            uploadFile(multipartFileList, "image/*");
        }
    }


    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        if (event.getCode() == 1025) {
            xPermissionUtil.storage(new XPermissionUtil.OnNext() {
                @Override
                public void onNext() {
                    xPermissionUtil.camera(new XPermissionUtil.OnNext() {
                        @Override
                        public void onNext() {
                            // Allowed picks are 9 minus one less than the adapter's item count; a
                            // count of 4 gives 9 - 3 = 6.
                            int selectCount = 9 - (mAdapter.getItemCount() - 1);
                            PictureSelector.create(EditOfficialActivity.this)
                                    .openGallery(PictureConfig.TYPE_IMAGE)
                                    .imageEngine(GlideEngine.getInstance())
                                    .maxSelectNum(selectCount)
                                    .minimumCompressSize(100)
                                    .compress(true)
                                    .selectionMedia(null)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });
                }
            });

        } else if (event.getCode() == 1026) {
            // 1026 carries the position as text and removes that entry from the grid only, with no
            // server request.
            int position = Integer.parseInt(event.getData().toString());
            mAdapter.remove(position);

        } else if (event.getCode() == 1032) {
            // 1032 takes the position from the event itself and sends its data as the file name to
            // delete on the server.
            int position = event.getPosition();
            mAdapter.remove(position);
            deleteFiles(event.getData().toString());
        } else if (event.getCode() == 1030) {
            // 1030 is posted by sub-screens after their saves and deletes, such as the class type
            // editor and the enrolment address list, so counts here stay current.
            getData();
        }
    }

    public void getData() {
        // Fetches with no parameters; the enrolment address list calls the same endpoint to
        // refresh itself.
        Map<String, String> params = new HashMap<>();
        get("/app/offical/find", params, "正在获取微官网", reqcode_my_offical);
    }

    public void uploadFile(List<String> filePaths, String mimeType) {
        Map<String, String> params = new HashMap<>();
        // Needs info loaded; onActivityResult only calls this when it is. The resourceId ties the
        // uploaded files to the site.
        params.put("belongId", info.getResourceId());
        uploadFile("/app/file/upload", filePaths, params, mimeType, "正在上传", reqcode_upload_image);
    }


    public void addOfficial() {
        JSONObject submitObj = new JSONObject();
        // classAmount is counted from the list, while both address amounts come from the counts
        // stored in info.
        submitObj.put("classAmount",info.getClassList().size());
        submitObj.put("erollAddressAmount",info.getErollAddressAmount());
        submitObj.put("resourceId",info.getResourceId());
        submitObj.put("trainAddressAmount",info.getTrainAddressAmount());
        // With no service detail, "0" is sent as the service status.
        if (info.getTrainServiceDetail()!=null){
            submitObj.put("trainService",info.getTrainServiceDetail().getStatus());
        }else {
            submitObj.put("trainService",String.valueOf(0));
        }
        postJson("/app/offical/saveOffical", submitObj, "正在生成微官网", reqcode_add_official);
    }


    /**
     * For images loaded from the server, this name is the one kept in the LocalMedia cutPath
     * field.
     */
    public void deleteFiles(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("name",path);
        get("/app/file/delete", params, "正在删除", reqcode_delete_image);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String result, String msg) {
        super.handlerRespSuccess(reqCode, result, msg);
        if (reqCode == reqcode_my_offical) {
            // Replaces info wholesale, so section taps after a refetch pass the latest data.
            info = JSON.parseObject(result, OffcialData.class);
            tv_class_num.setText(String.format("%s个", info.getClassList().size()));
            // Either address list may be null, shown as "0个".
            if (info.getTrainAddressList()!=null){
                tv_car_addr.setText(String.format("%s个", info.getTrainAddressList().size()));
            }else {
                tv_car_addr.setText("0个");
            }

            if (info.getErollAddressList()!=null){
                tv_stu_num.setText(String.format("%s个", info.getErollAddressList().size()));
            }else {
                tv_stu_num.setText("0个");
            }

            // The switch only mirrors trainService being 1 and cannot be toggled here.
            switch_status.setClickable(false);
            if (info.getTrainService()==1){
                switch_status.setChecked(true);
            }else {
                switch_status.setChecked(false);
            }

            // Rebuilding from resourceList on each fetch means an entry removed only locally by
            // 1026 comes back if the server still lists it.
            mAdapter.clear();
            for (int i = 0; i < info.getResourceList().size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(info.getResourceList().get(i).getOriginalUrl());
                localMedia.setCompressPath(info.getResourceList().get(i).getUrl());
                localMedia.setCutPath(info.getResourceList().get(i).getName());
                mAdapter.add(localMedia);
            }
        } else if (reqCode == reqcode_upload_image) {
            showMessage("上传成功");
            // The refetch replaces the grid with server state including the upload, and 1031 is
            // posted for other listeners.
            getData();
            EventBusUtils.post(new EventMessage<>(1031));
        } else if (reqCode == reqcode_add_official) {
            showMessage("生成成功");
            EventBusUtils.post(new EventMessage<>(1031));
            // Creating closes the screen, while upload and delete keep it open and refetch.
            finish();
        } else if (reqCode == reqcode_delete_image) {
            showMessage("删除成功");
            getData();
            EventBusUtils.post(new EventMessage<>(1031));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the helper that made the storage and camera requests for 1025.
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Needed for events 1025, 1026, 1030 and 1032 to arrive.
        return true;
    }
}
