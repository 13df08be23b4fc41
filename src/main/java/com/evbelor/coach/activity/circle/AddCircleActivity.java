package com.evbelor.coach.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.CircleImageAdapter;
import com.evbelor.coach.dialog.SoundDialog;
import com.evbelor.coach.utils.GlideEngine;
import com.evbelor.coach.utils.XPermissionUtil;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts a moment: text, place, and either photos (PictureSelector) or a voice note (SoundDialog).
 * The files go one by one to /app/file/upload, then /app/moment/add; with "isTechnology" the post
 * carries label 10, which the technical tab lists. Success posts 1024 so the feeds reload.
 */
public class AddCircleActivity extends BaseActivity implements View.OnClickListener {

    private static final int reqcode_upload = 100;
    private static final int reqcode_add = 200;
    /**
     * The gallery only offers the free slots: with 3 photos chosen, maxSelectNum is 6.
     */
    private static final int MAX_IMAGES = 9;

    private EditText ed_content, ed_location;
    private TextView tv_add_image, tv_add_voice, tv_voice_time;
    private LinearLayout ll_voice;
    private CircleImageAdapter mAdapter;
    private XPermissionUtil xPermissionUtil;
    private boolean isTechnology;
    private String voicePath;
    /**
     * Whole seconds, rounded from the recorder's value, so 4.6 becomes 5.
     */
    private int voiceTime;
    /** Files still to upload, and what the uploaded ones became, in order. */
    private final List<String> pending = new ArrayList<>();
    private final JSONArray resources = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_circle);
        isTechnology = getIntent().getBooleanExtra("isTechnology", false);
        setTitle(isTechnology ? "发布技术贴" : "发布话题");
        xPermissionUtil = new XPermissionUtil(this);

        ed_content = findViewById(R.id.ed_content);
        ed_location = findViewById(R.id.ed_location);
        tv_add_image = findViewById(R.id.tv_add_image);
        tv_add_voice = findViewById(R.id.tv_add_voice);
        tv_voice_time = findViewById(R.id.tv_voice_time);
        ll_voice = findViewById(R.id.ll_voice);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new CircleImageAdapter(new ArrayList<LocalMedia>());
        recyclerview.setAdapter(mAdapter);

        tv_add_image.setOnClickListener(this);
        tv_add_voice.setOnClickListener(this);
        findViewById(R.id.iv_voice_del).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        // The place defaults to the city the home tab located or picked.
        ed_location.setText(sharedUtils.readString("currCity"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_image:
                // The adapter's item count is the number of photos already chosen.
                if (mAdapter.getItemCount() >= MAX_IMAGES) {
                    showMessage("最多选择" + MAX_IMAGES + "张图片");
                    return;
                }
                // The gallery opens only after storage permission is granted.
                xPermissionUtil.storage(() -> PictureSelector.create(AddCircleActivity.this)
                        .openGallery(PictureConfig.TYPE_IMAGE)
                        .imageEngine(GlideEngine.getInstance())
                        .maxSelectNum(MAX_IMAGES - mAdapter.getItemCount())
                        .minimumCompressSize(100)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST));
                break;
            case R.id.tv_add_voice:
                xPermissionUtil.recordAudio(() -> new SoundDialog(mContext)
                        .setmConfirmClickListener((path, seconds) -> {
                            voicePath = path;
                            // Math.round here turns the recorded float seconds into an int.
                            voiceTime = Math.round(seconds);
                            tv_voice_time.setText(voiceTime + "″");
                            showChoices();
                        }).show());
                break;
            case R.id.iv_voice_del:
                voicePath = null;
                showChoices();
                break;
            case R.id.submitBtn:
                submit();
                break;
        }
    }

    /** Photos and a voice note exclude each other. */
    private void showChoices() {
        ll_voice.setVisibility(voicePath != null ? View.VISIBLE : View.GONE);
        tv_add_image.setVisibility(voicePath != null ? View.GONE : View.VISIBLE);
        // Voice can be added only while there is neither a voice note nor any photo.
        tv_add_voice.setVisibility(voicePath != null || mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // New picks are appended to the earlier ones rather than replacing them.
            mAdapter.addAll(PictureSelector.obtainMultipleResult(data));
            showChoices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // CircleImageAdapter's delete mark
        if (msg.getCode() == 1003) {
            // The 1003 event carries the LocalMedia to remove.
            mAdapter.remove((LocalMedia) msg.getData());
            showChoices();
        }
    }

    /**
     * The compressed file is preferred, then the cropped one, then the real path, falling back to
     * getPath when the real path is empty.
     */
    private static String path(LocalMedia media) {
        if (media.isCompressed()) {
            return media.getCompressPath();
        }
        if (media.isCut()) {
            return media.getCutPath();
        }
        return TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }

    private void submit() {
        // Text alone, a voice note alone or photos alone are each enough to post.
        if (TextUtils.isEmpty(ed_content.getText().toString().trim()) && voicePath == null && mAdapter.getItemCount() == 0) {
            showMessage("请输入内容");
            return;
        }
        // Both lists are cleared so a second submit, for example after a failed upload, starts
        // again from the first file without duplicate resources.
        pending.clear();
        resources.clear();
        // When a voice note exists, only it is uploaded and the photo list is ignored.
        if (voicePath != null) {
            pending.add(voicePath);
        } else {
            for (LocalMedia media : mAdapter.getDatas()) {
                pending.add(path(media));
            }
        }
        uploadNext();
    }

    /**
     * Uploads run one at a time, and each success calls this again. With nothing pending, the post
     * is sent at once. A failed upload stops the chain, leaving the rest pending.
     */
    private void uploadNext() {
        if (pending.isEmpty()) {
            addCircle();
        } else {
            uploadFile("/app/file/upload", Collections.singletonList(pending.get(0)),
                    voicePath != null ? "audio/amr" : "image/*", "正在上传", reqcode_upload);
        }
    }

    private void addCircle() {
        JSONObject object = new JSONObject();
        object.put("content", ed_content.getText().toString().trim());
        object.put("location", ed_location.getText().toString().trim());
        // 0 photos and text, 1 voice
        object.put("coverType", voicePath != null ? 1 : 0);
        // The duration is in whole seconds for voice, and 0 otherwise.
        object.put("duration", voicePath != null ? voiceTime : 0);
        object.put("resourceList", resources);
        if (isTechnology) {
            object.put("label", 10);
        }
        postJson("/app/moment/add", object, "正在发布", reqcode_add);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_upload) {
            // The upload response's "path" is used both as url and as originalUrl.
            String url = JSON.parseObject(data).getString("path");
            JSONObject resource = new JSONObject();
            resource.put("url", url);
            resource.put("originalUrl", url);
            // 1 image, 3 voice (2 is video)
            resource.put("sourceType", voicePath != null ? 3 : 1);
            resources.add(resource);
            // The head is removed only after its resource is added, so resources keep the order of
            // the files.
            pending.remove(0);
            uploadNext();
        } else if (reqcode == reqcode_add) {
            // 1024 tells the feeds to reload.
            EventBusUtils.post(new EventMessage<>(1024));
            showMessage("发布成功");
            finish();
        }
    }
}
