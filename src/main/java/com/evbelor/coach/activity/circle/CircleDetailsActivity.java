/*
 * Shows one moment, identified by the "id" intent extra. It loads the moment from /app/moment/load
 * and fills in the author, time, location and counts, then shows either an audio bar or a
 * four-column image grid. Praise taps and sent comments are posted to the server. On success the
 * cached dt and the on-screen counts change locally, and event codes are broadcast so the two
 * child list fragments reload. The radio buttons and the view pager stay in step in both
 * directions, and the request code routes each response in handlerRespSuccess.
 */
package com.evbelor.coach.activity.circle;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.CircleDetailsImageAdapter;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.model.CircleDetailsData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.SoftInputUtil;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.audio.MediaManager;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailsActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private TextView tv_circle_good;
    private TextView tv_circle_details_content;
    private EditText ed_send_comment;
    private RecyclerView recyclerview_photo;
    private TextView tv_location_name, tv_circleTime, tv_name;
    private ImageView iv_avator;
    private RadioGroup radiogroup;
    private RadioButton radioButton1, radioButton2;
    /**
     * Read from the intent in initView. It must be set before initData, because both child
     * fragments are built with it and use it in every list request.
     */
    String momentId;
    private LinearLayout ll_audio;
    private ImageView button_play_animation;
    private TextView tv_duration;
    /**
     * Taken from the play button's drawable once initData sets the animation resource. The cast
     * requires that resource to be an animation list.
     */
    AnimationDrawable animationDrawable;
    /**
     * Holds the loaded moment. Praise and comment successes edit its counts and praise flag in
     * place, without reloading from the server.
     */
    CircleDetailsData dt;
    CircleDetailsImageAdapter mImageAdapter;
    /**
     * Empty backing list for the image adapter; images arrive later through addAll in initDetails.
     */
    List<CircleDetailsData.ResourceList> list;
    private TextView tvShare;

    /**
     * Request codes tag each postJson call so that handlerRespSuccess can tell the three responses
     * apart. They only need to differ from one another.
     */
    private static final int reqcode_good = 100;
    private static final int reqcode_send_comment = 200;
    private static final int reqcode_circle_details = 300;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    private MyPageAdapter mAdapter;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_details);
        // Order matters: initView reads momentId and finds the views that initData and initImage
        // use, and initImage creates mImageAdapter before any details response can reach
        // initDetails.
        initView();
        initData();
        initImage();
        getDetails();
    }

    public void initView() {
        momentId = getIntent().getStringExtra("id");
        setTitle("话题详情");
        button_play_animation = findViewById(R.id.button_play_animation);

        recyclerview_photo = findViewById(R.id.recyclerview_photo);

        viewpager = findViewById(R.id.view_pager);
        tvShare = findViewById(R.id.tv_share);
        status_bar.setVisibility(View.GONE);
        tv_circle_details_content = findViewById(R.id.tv_circle_details_content);
        tv_circle_good = findViewById(R.id.tv_circle_good);
        ed_send_comment = findViewById(R.id.ed_send_comment);
        tv_location_name = findViewById(R.id.tv_location_name);
        tv_circleTime = findViewById(R.id.tv_circleTime);
        iv_avator = findViewById(R.id.iv_avator);
        tv_name = findViewById(R.id.tv_name);
        radiogroup = findViewById(R.id.radiogroup);
        radioButton1 = findViewById(R.id.radiobutton1);
        radioButton2 = findViewById(R.id.radiobutton2);
        ll_audio = findViewById(R.id.ll_audio);
        tv_duration = findViewById(R.id.tv_duration);
        ll_audio.setOnClickListener(this);
        ed_send_comment.setOnEditorActionListener(this);
        tv_circle_good.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        viewpager.addOnPageChangeListener(this);
    }

    public void initData() {
        button_play_animation.setImageResource(R.drawable.button_play_animation);
        // Fetched after setImageResource so it is the animation instance the ImageView actually
        // draws.
        animationDrawable = (AnimationDrawable) button_play_animation.getDrawable();
        fragments = new ArrayList<>();
        // Pager page 0 holds comments and page 1 holds praises, matching radiobutton1 and
        // radiobutton2 in onCheckedChanged and onPageSelected.
        fragments.add(EventationFragment.getInstance(0, momentId));
        fragments.add(GoodsFragment.getInstance(1, momentId));
        mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(mAdapter);
    }

    public void initImage() {
        list = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerview_photo.setLayoutManager(manager);
        // The span count here matches the layout manager's four columns.
        recyclerview_photo.addItemDecoration(new GridSpacingItemDecoration(4, 4, true));
        mImageAdapter = new CircleDetailsImageAdapter(list);
        recyclerview_photo.setAdapter(mImageAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_circle_good:
                getGood();
                break;
            case R.id.ll_audio:
                animationDrawable.start();
                // Plays the URL of the first resource. The audio layout is shown only for cover
                // type 1, where that entry is the audio clip.
                MediaManager.playSound(dt.getResourceList().get(0).getUrl(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Stops the speaker animation, and selectDrawable(0) resets it to its
                        // first frame so the icon does not stay on a mid-animation frame.
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                });
                break;
            case R.id.tv_share:
                // Sharing does nothing until the details have loaded and carry share info.
                if (dt != null && dt.getShareInfo() != null) {
                    new ShareDialog(mContext, dt.getShareInfo().getTitle(), dt.getShareInfo().getContent(), dt.getShareInfo().getUrl(), dt.getShareInfo().getIcon(), null).show();
                }
                break;
        }
    }

    public void getDetails() {
        JSONObject object = new JSONObject();
        object.put("momentId", momentId);
        // Sends {"momentId": id}; the response comes back with reqcode_circle_details and fills
        // the screen.
        postJson("/app/moment/load", object, "正在获取详情", reqcode_circle_details);
    }

    /* * 点赞
     * */
    public void getGood() {
        if (dt == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("momentId", momentId);
        // The delta follows the cached flag: isPraised 0 sends "1" to add a praise, and any other
        // value sends "-1" to withdraw it.
        if (dt.getIsPraised() == 0) {
            object.put("number", "1");
        } else {
            object.put("number", "-1");
        }
        postJson("/app/moment/praise", object, "正在点赞", reqcode_good);
    }

    /* * 发表评论
     * */
    public void sendComment() {
        String content = ed_send_comment.getText().toString();
        // Blank input only shows a prompt; no request is sent.
        if (TextUtils.isEmpty(content)) {
            showMessage("请输入评论内容");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("content", content);
        object.put("momentId", momentId);
        postJson("/app/moment/saveComment", object, "正在发送", reqcode_send_comment);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String message) {
        super.handlerRespSuccess(reqcode, data, message);
        // Success updates the state locally from the old flag, not from the response data. For
        // example, with praise 5 and isPraised 0, the flag becomes 1, the count becomes 6, and the
        // orange icon is shown.
        if (reqcode == reqcode_good) {
            EventBusUtils.post(new EventMessage<>(1024));
            if (dt.getIsPraised() == 0) {
                dt.setIsPraised(1);
                dt.setPraise(dt.getPraise() + 1);
                radioButton2.setText(String.valueOf(dt.getPraise()));
                // setCompoundDrawables draws nothing for a drawable without bounds, so each icon
                // is given its intrinsic size first.
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_good_big_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_circle_good.setCompoundDrawables(null, drawable, null, null);
            } else {
                dt.setIsPraised(0);
                dt.setPraise(dt.getPraise() - 1);
                radioButton2.setText(String.valueOf(dt.getPraise()));
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_good_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_circle_good.setCompoundDrawables(null, drawable, null, null);
            }
            // Code 1022 makes GoodsFragment reload its praise list from page 0. Code 1024 is
            // posted on both the praise and the comment paths.
            EventBusUtils.post(new EventMessage<>(1022));
        } else if (reqcode == reqcode_send_comment) {
            // Hides the keyboard and clears the box, so the same text cannot be sent twice by
            // accident.
            SoftInputUtil.hideSoftInput(mContext, ed_send_comment);
            ed_send_comment.setText("");
            if (dt != null) {
                // The comment count is raised locally by one only when details are loaded; the
                // list itself reloads through event 1020.
                dt.setComment(dt.getComment() + 1);
                radioButton1.setText(String.valueOf(dt.getComment()));
            }
            /* * 发消息 刷新 评论列表
             * */
            EventBusUtils.post(new EventMessage<>(1020));
            EventBusUtils.post(new EventMessage<>(1024));
        } else if (reqcode == reqcode_circle_details) {
            // The only place dt is assigned; until then a praise tap is ignored and a sent
            // comment leaves the count alone.
            dt = JSON.parseObject(data, CircleDetailsData.class);
            initDetails();
        }
    }

    public void initDetails() {
        // Relies on dt having just been parsed from the details response.
        tv_circle_details_content.setText(dt.getContent());
        tv_location_name.setText(dt.getLocation());
        tv_circleTime.setText(TimeUtils.convertYMDHMS(dt.getCreateTime()));
        GlideUtil.loadImageCircle(mContext, dt.getAuthorImg(), R.mipmap.ic_error_y, iv_avator);
        tv_name.setText(dt.getAuthor());
        radioButton1.setText(String.valueOf(dt.getComment()));
        radioButton2.setText(String.valueOf(dt.getPraise()));
        // Icon choice mirrors the praise handler: flag 0 shows the normal icon, and any other
        // value shows the orange one.
        if (dt.getIsPraised() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_good_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_circle_good.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_good_big_orange);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_circle_good.setCompoundDrawables(null, drawable, null, null);
        }
        // Cover type 1 means audio: the image grid is hidden and the duration text shows the raw
        // duration value. Any other type shows the images.
        if (dt.getCoverType() == 1) {
            recyclerview_photo.setVisibility(View.GONE);
            ll_audio.setVisibility(View.VISIBLE);
            tv_duration.setText(String.valueOf(dt.getDuration()));
        } else {
            ll_audio.setVisibility(View.GONE);
            recyclerview_photo.setVisibility(View.VISIBLE);
            mImageAdapter.addAll(dt.getResourceList());
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's send action posts a comment. Returning false leaves the event
        // unconsumed for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking a radio button moves the pager to the matching page.
        switch (checkedId) {
            case R.id.radiobutton1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.radiobutton2:
                viewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any page other than 0 checks the second button. Checking a button here triggers
        // onCheckedChanged, which points the pager at the page it is already on.
        if (position == 0) {
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
        } else {
            radioButton1.setChecked(false);
            radioButton2.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        // Releases MediaManager's player and stops the animation, so audio from this screen does
        // not keep playing after it closes.
        super.onDestroy();
        /**
         * 释放播放资源
         */
        MediaManager.release();
        animationDrawable.stop();
    }
}
