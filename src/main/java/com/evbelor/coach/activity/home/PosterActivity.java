/*
 * Fetches enrollment posters from the server and shows them in a paging gallery with a zoom-out
 * transition and a current/total counter. poster() sends a GET with type 10 under request code
 * 100, and the success handler builds the adapter, sets the counter and configures the pager.
 * Touches on the outer container are forwarded to the pager, so swipes beside the visible page
 * still move it.
 */
package com.evbelor.coach.activity.home;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.PosterAdapter;
import com.evbelor.coach.model.PosterData;
import com.evbelor.coach.utils.ZoomOutPageTransformer;

import java.util.HashMap;
import java.util.List;

public class PosterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    ViewPager viewPager;
    TextView tv_num;
    private static final int reqcode_poster_list = 100;

    PosterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        initView();
        poster();
    }

    public void initView(){
        setTitle("招生海报");
        view_top_line.setVisibility(View.GONE);
        viewPager = findViewById(R.id.vp_gallery_vp);
        tv_num = findViewById(R.id.tv_num);
        findViewById(R.id.ll_gallery_outer).setOnTouchListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void poster() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("type","10");// 招生海报
        get("/app/poster/list", maps,"正在获取招生海报", reqcode_poster_list);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String json, String msg) {
        super.handlerRespSuccess(reqcode, json, msg);
        switch (reqcode){
            case reqcode_poster_list:
                List<PosterData> list = JSON.parseArray(json,PosterData.class);
                mAdapter = new PosterAdapter(mContext,list);
                // The pager shows the first poster after setAdapter, so the counter starts at 1;
                // with 5 posters it reads 1/5. An empty list reads 1/0.
                tv_num.setText("1/"+list.size());
                viewPager.setAdapter(mAdapter);
                // A limit equal to the list size keeps every poster page built at once, and pages
                // are spaced 10 pixels apart.
                viewPager.setOffscreenPageLimit(list.size());
                viewPager.setPageMargin(10);
                // The true flag makes the pager draw its pages in reverse order while the
                // transformer scales them.
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the second page shows 2/total. mAdapter is only set once the
        // list has arrived, and before that the pager has no adapter.
        tv_num.setText((position + 1) + "/" + mAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwarding the outer container's touches lets swipes in the margins beside the visible
        // page scroll the pager. The pager's return value reports whether it handled the touch.
        return viewPager.dispatchTouchEvent(event);
    }
}
