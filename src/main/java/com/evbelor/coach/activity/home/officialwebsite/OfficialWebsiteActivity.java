/*
 * Shows the coach's mini website screen: a header with a blurred background, avatar, name, rating,
 * description and selected services, above a two-page pager of message and image fragments.
 * onCreate wires the views, builds the pager, then requests the site data. The response decides
 * between the filled header and an empty prompt with a dark toolbar. Once the header has been
 * measured, scroll events fade the toolbar from transparent to opaque white over that height and
 * swap the icon colours. The menu items, the parsed data and the header height are set by separate
 * callbacks, so each is checked or defaulted before use, and events 1030 and 1031 trigger a
 * reload.
 */
package com.evbelor.coach.activity.home.officialwebsite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.MyPageAdapter;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.fragment.officialwebsite.OfficialImageFragment;
import com.evbelor.coach.fragment.officialwebsite.OfficialMessageFragment;
import com.evbelor.coach.model.OffcialData;
import com.evbelor.coach.ui.HorizontalInnerViewPager;
import com.evbelor.coach.ui.ObservableScrollView;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.StatusbarUtils;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.blur.FastBlurUtil;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the listener for menu clicks, layout, scrolling, page changes and taps,
 * so every registration passes this.
 */
public class OfficialWebsiteActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, ViewTreeObserver.OnGlobalLayoutListener, ObservableScrollView.OnObservableScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    ObservableScrollView observableScrollView;
    ImageView iv_header;
    RelativeLayout rl_top;
    SmartRefreshLayout smartRefreshLayout;
    List<Fragment> fragments;
    /**
     * The titles are listed in the same order as the pages added in initData, and both lists go
     * together to MyPageAdapter.
     */
    private List<String> titles = Arrays.asList("信息", "照片");
    MyPageAdapter mAdapter;
    /**
     * Static, so the pages can reach it; onDestroy clears it, so it does not keep the closed
     * screen in memory.
     */
    public static HorizontalInnerViewPager viewpager;
    TabLayout tablayout;
    /**
     * This is the scroll distance over which the toolbar fades: the header height minus the
     * toolbar height. It stays 0 until onGlobalLayout measures it.
     */
    private int mHeight;
    /**
     * The menu items stay null until onCreateOptionsMenu runs, so every use checks them. A
     * response that arrives before the menu exists leaves their visibility unchanged.
     */
    private MenuItem editItem;
    private MenuItem shareItem;
    private static final int reqcode_my_offical = 100;
    private LinearLayout ll_no_empty;
    private TextView tv_add_official;
    /**
     * Holds the last parsed response and is null until the first one arrives.
     */
    OffcialData info;

    private ImageView iv_avator;
    private TextView tv_name, tv_content, tv_tc;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_website);
        // initView must come first, because initData uses the viewpager and tablayout found there,
        // and getData fills views that must already exist.
        initView();
        initData();
        getData();

    }

    public void initView() {
        StatusbarUtils.setStuBar(this, false);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        rl_top = findViewById(R.id.rl_top);
        iv_header = findViewById(R.id.iv_header);
        viewpager = findViewById(R.id.view_pager);
        tablayout = findViewById(R.id.tablayout);
        observableScrollView = findViewById(R.id.scrollView);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout);
        ll_no_empty = findViewById(R.id.ll_no_empty);
        tv_add_official = findViewById(R.id.tv_add_official);
        iv_avator = findViewById(R.id.iv_avator);
        tv_name = findViewById(R.id.tv_name);
        ratingBar = findViewById(R.id.ratingBar);
        tv_content = findViewById(R.id.tv_content);
        tv_tc = findViewById(R.id.tv_tc);


        // The start state is a transparent toolbar and status bar with a white title, matching the
        // scroll handler's at-top branch.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        status_bar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        view_top_line.setVisibility(View.GONE);

        // Heights read 0 before layout, so the measuring is put off until the first layout pass.
        rl_top.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mToolbar.setOnMenuItemClickListener(this);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);

        viewpager.addOnPageChangeListener(this);
        tv_add_official.setOnClickListener(this);
    }

    // Loads and blurs the image off the main thread, then shows it as the header background
    private void notifyBackgroundChange(final String url, final ImageView blurView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(url, 25);
                // The bitmap is handed back to the UI thread, because views may only be changed
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        blurView.setImageBitmap(blurBitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed at once because global layout fires on every layout pass, and
        // the height should be measured a single time.
        rl_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // For example, a 600px header with a 150px toolbar gives 450px of fade.
        mHeight = rl_top.getHeight() - mToolbar.getHeight();
        // The scroll listener is attached only now, so no scroll event is handled with an
        // unmeasured height.
        observableScrollView.setOnObservableScrollViewListener(this);
    }


    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {

        // There are three states. At the top the toolbar is transparent, with white icons and no
        // title. Between the top and mHeight only the background alpha changes. Past mHeight the
        // toolbar is opaque white, with dark icons and the title shown.
        if (t <= 0) {
            int alpha = 0;
            int color = Color.argb(alpha, 255, 255, 255);
            mToolbar.setBackgroundColor(color);
            status_bar.setBackgroundColor(color);
            mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            StatusbarUtils.setStuBar(this, false);
            mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
            view_top_line.setVisibility(View.GONE);
            mToolbarTitle.setText("");
            if (editItem != null)
                editItem.setIcon(R.mipmap.officialwebsite_edit);
            if (shareItem != null)
                shareItem.setIcon(R.mipmap.officialwebsite_share);
        } else if (t > 0 && t < mHeight) {
            // For example, t = 225 and mHeight = 450 give 0.5 * 255 = 127.5, which the cast
            // truncates to 127. Since t < mHeight, the alpha stays between 0 and 254.
            float alpha = ((float) t / mHeight) * 255;
            int color = Color.argb((int) alpha, 255, 255, 255);
            mToolbar.setBackgroundColor(color);
            status_bar.setBackgroundColor(color);
            view_top_line.setVisibility(View.GONE);
        } else {
            int color = Color.argb(255, 255, 255, 255);
            mToolbar.setBackgroundColor(color);
            status_bar.setBackgroundColor(color);
            mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            StatusbarUtils.setStuBar(this, true);
            mToolbar.setNavigationIcon(R.mipmap.ic_back);
            view_top_line.setVisibility(View.VISIBLE);
            mToolbarTitle.setText("微官网");
            if (editItem != null)
                editItem.setIcon(R.mipmap.officialwebsite_edit_black);
            if (shareItem != null)
                shareItem.setIcon(R.mipmap.officialwebsite_share_black);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_official, menu);
        // The items are kept so that the scroll handler and the response handler can change their
        // icons and visibility later.
        editItem = menu.findItem(R.id.action_edit_official);
        shareItem = menu.findItem(R.id.action_share_official);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit_official:
                $startActivity(EditOfficialActivity.class);
                break;
            case R.id.action_share_official:
                // The share info can be absent, and in that case the click does nothing, as it does
                // before the first response arrives.
                if (info != null && info.getShareInfo() != null)
                    new ShareDialog(mContext, info.getShareInfo().getTitle(), info.getShareInfo().getContent(), info.getShareInfo().getUrl(), info.getShareInfo().getIcon(), null).show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewpager.updateHeight(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void getData() {
        Map<String, String> params = new HashMap<>();
        get("/app/offical/find", params, "正在获取微官网", reqcode_my_offical);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        switch (requestCode) {
            case reqcode_my_offical:
                info = JSON.parseObject(response, OffcialData.class);
                // A value of 1 selects the filled layout. Any other value shows ll_no_empty and
                // switches the toolbar to the dark opaque style, because there is no header image
                // to overlay.
                if (info.getHaveOffical() == 1) {
                    ll_no_empty.setVisibility(View.GONE);
                    if (editItem != null)
                        editItem.setVisible(true);
                    if (shareItem != null)
                        shareItem.setVisible(true);
                    // This matches the light style used while the header is at the top.
                    StatusbarUtils.setStuBar(this, false);
                    getDetails();
                } else {
                    ll_no_empty.setVisibility(View.VISIBLE);
                    mToolbar.setNavigationIcon(R.mipmap.ic_back);
                    mToolbarTitle.setText("微官网");
                    mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
                    if (editItem != null)
                        editItem.setVisible(false);
                    if (shareItem != null)
                        shareItem.setVisible(false);

                    StatusbarUtils.setStuBar(this, true);
                }
                break;
        }
    }


    public void getDetails() {

        // The same head image URL serves both the blurred background and the round avatar.
        notifyBackgroundChange(info.getHeadImgUrl(), iv_header);
        GlideUtil.loadImageCircle(mContext, info.getHeadImgUrl(), R.mipmap.ic_error_y, iv_avator);
        tv_name.setText(info.getNickName());
        ratingBar.setRating(info.getStar());
        tv_content.setText(String.format("个人简介：%s", info.getCharacter().getDescription()));

        // The names of services whose selected flag is 1 are collected in list order. For example,
        // services A(1), B(0), C(1) give [A, C], which is passed with the "、" separator to
        // UIUtils.listToString.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < info.getCharacter().getServices().size(); i++) {
            if (info.getCharacter().getServices().get(i).getSelected() == 1) {
                names.add(info.getCharacter().getServices().get(i).getName());
            }
        }
        tv_tc.setText(UIUtils.listToString(names, "、"));

        // Sex 1 shows the icman icon; any other value, including an unset 0, shows the women icon.
        if (info.getSex() == 1) {
            Drawable sexIcon = getResources().getDrawable(R.mipmap.icman);
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, sexIcon, null);
        } else {
            Drawable sexIcon = getResources().getDrawable(R.mipmap.ic_women);
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, sexIcon, null);

        }
    }

    public void initData() {
        fragments = new ArrayList<>();
        // The pages are created with indexes 0 and 1, in the same order as titles.
        fragments.add(OfficialMessageFragment.getInstance(0));
        fragments.add(OfficialImageFragment.getInstance(1));
        mAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(mAdapter);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page swipes in sync.
        tablayout.setupWithViewPager(viewpager);
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // PartnerAddrActivity posts 1030 after deleting an address, so this screen fetches
        // everything again.
        if (event.getCode() == 1030 || event.getCode() == 1031) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_official:
                $startActivity(EditOfficialActivity.class);
                break;
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewpager = null;
    }
}
