/*
 * Drives the coach app's home tab: it fetches a home configuration and a first page of headlines
 * from the server, then fills a banner carousel, two horizontal menu rows, five fixed tiles and a
 * headline list from the parsed results. Replies come back through handlerRespSuccess keyed by
 * request code, and a successful home reply chains an unread-report request; pull-to-refresh
 * repeats both fetches. The toolbar city comes from a stored value or, when none is stored, from a
 * permission check, a GPS check and an AMap fix delivered over EventBus. Tapping the scan icon
 * either opens the Bluetooth screen or first binds a WeChat openid through an auth request, a
 * sticky event and two chained server calls.
 */
package com.evbelor.coach.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.home.AchievementActivity;
import com.evbelor.coach.activity.home.HeadLineActivity;
import com.evbelor.coach.activity.home.HeadLineDetailsActivity;
import com.evbelor.coach.activity.home.PosterActivity;
import com.evbelor.coach.activity.home.RankListActivity;
import com.evbelor.coach.activity.home.SelectCityActivity;
import com.evbelor.coach.activity.home.arrange.ArrangeActivity;
import com.evbelor.coach.activity.home.consultation.MessageListActivity;
import com.evbelor.coach.activity.home.notice.NoticeActivity;
import com.evbelor.coach.activity.home.officialwebsite.OfficialWebsiteActivity;
import com.evbelor.coach.activity.home.skill.SkillListActivity;
import com.evbelor.coach.activity.syncfee.BluetoothConnectActivity;
import com.evbelor.coach.adapter.BannerViewHolder;
import com.evbelor.coach.adapter.HeadlinesAdapter;
import com.evbelor.coach.adapter.HomeMenuOneAdapter;
import com.evbelor.coach.adapter.HomeMenuTwoAdapter;
import com.evbelor.coach.dialog.AdvertisementDialog;
import com.evbelor.coach.model.HeadLineData;
import com.evbelor.coach.model.HomeData;
import com.evbelor.coach.model.UnReadData;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.model.WeiXinData;
import com.evbelor.coach.ui.BadgeView;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.AmapLocationManager;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.XPermissionUtil;
import com.evbelor.coach.utils.event.EventMessage;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener, refresh listener, banner page listener and banner holder
 * creator, so the tile and badge taps, pull-to-refresh, banner taps and banner pages all route
 * back into methods of this class.
 */
public class HomeFragment extends BaseFragment implements
        View.OnClickListener, OnRefreshListener, MZBannerView.BannerPageClickListener, MZHolderCreator {
    /**
     * Request codes passed to get and postJson; handlerRespSuccess tells replies apart only by
     * them, so each must stay distinct from the others and from 1000, which the openid update
     * request uses.
     */
    private static final int reqcode_home = 200;
    private static final int reqcode_head_line = 100;
    private static final int reqcode_appid = 300;
    private static final int reqcode_unread = 400;
    private static final int reqcode_wx_login = 500;

    private MZBannerView banner;
    private List<String> images = new ArrayList<>();
    private TextView tv_more_head_line, tv_rank, tv_money;
    private LinearLayout ll_web1, ll_web2, ll_web3, ll_rankList;
    private RelativeLayout ll_web4, ll_web5;
    private FrameLayout badge;

    private TextView toolbar_left;
    private RecyclerView recyclerView_one, recyclerView_two, recyclerview;
    private SmartRefreshLayout smartrefreshlayout;
    /**
     * Backing list handed to HeadlinesAdapter once in initHeadline; later headline replies change
     * it only through the adapter's clear and addAll.
     */
    List<HeadLineData> list = new ArrayList<>();
    private HeadlinesAdapter mAdapter;
    /**
     * Last parsed home reply; it stays null until the first home request succeeds, which is why
     * onResume checks it and the tile taps in onClick run inside try blocks.
     */
    HomeData homeData;
    private LocationManager lm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initToolbar(rootView, "首页", -1);
        initView(rootView);
        // Created here because initLocation, reached from onActivityCreated, and
        // onRequestPermissionsResult both call into it.
        xPermissionUtil = new XPermissionUtil(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests are asynchronous; initHeadline runs right after them on the same thread,
        // so mAdapter already exists when the headline reply writes into it.
        home();
        initHeadline();
        headLine();
    }

    public void initView(View root) {
        view_top_line.setVisibility(View.GONE);
        banner = root.findViewById(R.id.banner);
        smartrefreshlayout = root.findViewById(R.id.smartrefreshlayout);
        recyclerview = root.findViewById(R.id.recyclerview);
        tv_more_head_line = root.findViewById(R.id.tv_more_head_line);
        ll_rankList = root.findViewById(R.id.ll_rankList);
        toolbar_left = root.findViewById(R.id.toolbar_left);
        toolbar_left.setVisibility(View.VISIBLE);
        badge = root.findViewById(R.id.badge);
        badge.setVisibility(View.VISIBLE);
        // The unread total is read once as the view is built; with no conversation manager
        // instance or a zero total the badge frame shows no count.
        if (ConversationManagerKit.getInstance() != null && ConversationManagerKit.getInstance().getUnreadTotal() > 0) {
            BadgeView badgeView = new BadgeView(getContext());
            badgeView.setTargetView(badge);
            badgeView.setBadgeCount(ConversationManagerKit.getInstance().getUnreadTotal());
        }
        // Red dot shown or hidden by the unread report that follows each home reply.
        iv_unread_num = root.findViewById(R.id.iv_unread_num);

        recyclerView_one = root.findViewById(R.id.re_list_menu_one);
        recyclerView_two = root.findViewById(R.id.re_list_menu_two);
        ll_web1 = root.findViewById(R.id.ll_web1);
        ll_web2 = root.findViewById(R.id.ll_web2);
        ll_web3 = root.findViewById(R.id.ll_web3);
        ll_web4 = root.findViewById(R.id.ll_web4);
        ll_web5 = root.findViewById(R.id.ll_web5);

        tv_rank = root.findViewById(R.id.tv_rank);
        tv_money = root.findViewById(R.id.tv_money);

        iv_menu1_img = root.findViewById(R.id.iv_menu1_img);
        tv_menu1_name = root.findViewById(R.id.tv_menu1_name);
        tv_menu1_content = root.findViewById(R.id.tv_menu1_content);

        iv_menu2_img = root.findViewById(R.id.iv_menu2_img);
        tv_menu2_name = root.findViewById(R.id.tv_menu2_name);
        tv_menu2_content = root.findViewById(R.id.tv_menu2_content);

        tv_home_t1 = root.findViewById(R.id.tv_home_t1);
        tv_home_t1_content = root.findViewById(R.id.tv_home_t1_content);
        iv_home_t1_img=  root.findViewById(R.id.iv_home_t1_img);

        tv_home_t2 = root.findViewById(R.id.tv_home_t2);
        tv_home_t2_content = root.findViewById(R.id.tv_home_t2_content);
        iv_home_t2_img=  root.findViewById(R.id.iv_home_t2_img);

        tv_lky = root.findViewById(R.id.tv_lky);
        tv_lky_desc = root.findViewById(R.id.tv_lky_desc);
        iv_lky_img=  root.findViewById(R.id.iv_lky_img);

        ll_web1.setOnClickListener(this);
        ll_web2.setOnClickListener(this);
        ll_web3.setOnClickListener(this);
        ll_web4.setOnClickListener(this);
        ll_web5.setOnClickListener(this);
        badge.setOnClickListener(this);
        toolbar_left.setOnClickListener(this);
        ll_rankList.setOnClickListener(this);

        tv_more_head_line.setOnClickListener(this);
        // Only pull-to-refresh is enabled, because headLine always asks for page 0 and nothing
        // loads pages beyond it.
        smartrefreshlayout.setEnableLoadMore(false);
        smartrefreshlayout.setOnRefreshListener(this);

        // The scan icon is the entry point to the Bluetooth screen and, when no openid is bound
        // yet, to the WeChat binding flow.
        ivQrcodeScan.setVisibility(View.VISIBLE);

        ivQrcodeScan.setOnClickListener(this);
    }

    public void initHeadline() {
        mAdapter = new HeadlinesAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, 0, 0, getResources().getColor(R.color.dirver)));
        recyclerview.setAdapter(mAdapter);
        // A stored city skips location entirely; only when none is stored does initLocation ask
        // for a fix, whose result event 1004 stores the city so the next start takes this else
        // branch.
        if (sharedUtils.readString("currCity") == null) {
            initLocation();
        } else {
            toolbar_left.setText(sharedUtils.readString("currCity"));
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "朕学车头条");
                // The details screen receives the tapped item's share info under a fixed title, so
                // it depends on the adapter item at that position.
                bundle.putSerializable("share", mAdapter.getItem(position).getShareInfo());

                mActivity.$startActivity(HeadLineDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One bundle serves whichever branch runs; only the web tile branches fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_rankList:
                mActivity.$startActivity(RankListActivity.class);
                break;
            case R.id.tv_more_head_line:
                mActivity.$startActivity(HeadLineActivity.class);
                break;
            case R.id.ll_web1:
                // Tiles one to five map to the ErollJokes, Citation, K14, K3vod and ApplyDevice
                // sections, the same sections initCenterMenu draws into them. Before the home
                // reply arrives homeData is null, and the empty catch turns such a tap into no
                // action.
                try {
                    bundle.putString("title", homeData.getErollJokes().getTile());
                    bundle.putString("url", homeData.getErollJokes().getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_web2:
                try {
                    // A native citation item has no page to open, so a message is shown and the
                    // return leaves onClick before any web view starts.
                    if (homeData.getCitation().isNativeItem()) {
                        mActivity.showMessage("正在建设中");
                        return;
                    }
                    bundle.putString("title", homeData.getCitation().getTile());
                    bundle.putString("url", homeData.getCitation().getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_web3:
                try {
                    bundle.putString("title", homeData.getK14().getTile());
                    bundle.putString("url", homeData.getK14().getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_web4:
                try {
                    bundle.putString("title", homeData.getK3vod().getTile());
                    bundle.putString("url", homeData.getK3vod().getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_web5:
                try {
                    bundle.putString("title", homeData.getApplyDevice().getTile());
                    bundle.putString("url", homeData.getApplyDevice().getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } catch (Exception e) {

                }
                break;
            case R.id.toolbar_left:
                mActivity.$startActivity(SelectCityActivity.class);
                break;
            case R.id.iv_qrcode_scan:
                // An empty or null openid means no WeChat binding yet, so the tap starts login();
                // in that path the Bluetooth screen opens later from the code 1000 reply instead
                // of here.
                if (TextUtils.isEmpty(MyApplication.getInstance().getUserData().getOpenid())) {
                    login();
                } else {
                    startActivity(new Intent(mContext, BluetoothConnectActivity.class));
                }
                break;
            case R.id.badge:
                // The red dot is hidden as soon as the notice list opens; the unread report after
                // the next home reply can show it again.
                iv_unread_num.setVisibility(View.GONE);
                startActivity(new Intent(mContext, NoticeActivity.class));
                break;
        }
    }

    /**
     * Sends a WeChat SendAuth request asking for the user-info scope; the result returns as sticky
     * event 1016 and is handled in onReceiveStickyEvent.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());//请求会原样返回用来做校验

        // Raised before sendReq so the flag is already set whenever the result event is posted.
        wxBinding = true;
        MyApplication.getInstance().wxAPI.sendReq(req);
    }

    /**
     * Exchanges the one-time auth code with the server; the reply, tagged reqcode_wx_login,
     * carries the user's openid.
     */
    public void wxLogin(String code) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        postJson("/app/user/wechat", jsonObject, "正在绑定", reqcode_wx_login);
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // Event 1016 carries the WeChat auth result as WeiXinData; its code is exchanged with the
        // server for an openid. It stays sticky, so a WeChat login's reply reaches this tab when it
        // starts: it is dropped, and only the binding this tab asked for goes on.
        if (event.getCode() == 1016) {
            EventBus.getDefault().removeStickyEvent(event);
            if (wxBinding) {
                wxBinding = false;
                WeiXinData weiXinData = (WeiXinData) event.getData();
                wxLogin(weiXinData.getCode());
            }
        }
    }

    /**
     * True only between login() and the next 1016 event; it is cleared before wxLogin so a
     * repeated event cannot start a second bind.
     */
    private boolean wxBinding;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location manager is shared through getInstance, so its location run and default
        // listener are stopped here to keep fixes from arriving after this fragment is gone.
        AmapLocationManager.getInstance(mContext).stopLocation();
        AmapLocationManager.getInstance(mContext).unregisterDefaultListener();
    }

    /**
     * Holds the openid from the WeChat bind reply until the update reply with code 1000 writes it
     * into the stored user.
     */
    private String openId;

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Event 1004 carries an AMapLocation; its city is stored under currCity, shown, and
        // location is stopped because one fix is enough. Event 1000 carries a city name as its
        // data, stored and shown the same way.
        if (event.getCode() == 1004) {
            AMapLocation aMapLocation = (AMapLocation) event.getData();
            String city = aMapLocation.getCity();
            sharedUtils.writeString("currCity", city);
            toolbar_left.setText(city);
            AmapLocationManager.getInstance(mContext).stopLocation();
        } else if (event.getCode() == 1000) {
            String cityName = event.getData().toString();
            sharedUtils.writeString("currCity", cityName);
            toolbar_left.setText(cityName);
        }
    }

    /**
     * Ties the system location settings screen opened in initLocation to the check in
     * onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings retries initLocation whatever the result code, so if
        // GPS is still off the prompt simply appears again.
        if (requestCode == GPS_REQUEST_CODE) {
            //做需要定位的事情
            initLocation();
        }
    }

    private XPermissionUtil xPermissionUtil;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so XPermissionUtil can finish the request it started and run the OnNext
        // callback given in initLocation.
        xPermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }

    /**
     * Asks for the first page of ten headlines, with page number and size sent as strings.
     */
    public void headLine() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNo", "0");
        jsonObject.put("pageSize", "10");
        postJson("/app/headline/findPage", jsonObject, "", reqcode_head_line);
    }

    /**
     * The reply to this request feeds the banner, both menu rows, the five tiles, rank, reward and
     * the shared user settings.
     */
    public void home() {
        get("/app/config/home?v=v2", new HashMap<>(), "", reqcode_home);
    }

    public void getAppid() {
        get("/app/config/appid", new HashMap<>(), reqcode_appid);
    }

    /**
     * The reply is a list of UnReadData; only whether it is empty matters here.
     */
    public void getUnRead() {
        get("/app/message/unreadReport", new HashMap<>(), "", reqcode_unread);
    }

    private ImageView iv_unread_num;
    ImageView iv_menu1_img,
            iv_menu2_img,
            iv_lky_img,
            iv_home_t1_img,
            iv_home_t2_img;
    TextView tv_menu1_name,
            tv_menu1_content,
            tv_menu2_name,
            tv_menu2_content,
            tv_lky,
            tv_lky_desc,
            tv_home_t1,
            tv_home_t1_content,
            tv_home_t2,
            tv_home_t2_content;

    @Override
    protected void handlerRespSuccess(int code, String body, String msg) {
        super.handlerRespSuccess(code, body, msg);
        if (code == reqcode_head_line) {
            // Clear then addAll replaces the content, so a refresh does not append a second copy
            // of the headlines.
            mAdapter.clear();
            List<HeadLineData> list = JSON.parseArray(body, HeadLineData.class);
            mAdapter.addAll(list);
        } else if (code == reqcode_home) {
            // The unread report is requested only after a successful home reply, so every refresh
            // also refreshes the red dot.
            getUnRead();
            // The refresh spinner is closed by the home reply, not by the headline reply.
            smartrefreshlayout.finishRefresh();
            ((MainActivity) getActivity()).setHomeDataJson(body);
            homeData = JSON.parseObject(body, HomeData.class);
            // Share token, upload and offical values are copied onto the application's user so
            // code outside this fragment can read them from there.
            MyApplication.getInstance().user.setAppShareToken(homeData.getAppShareToken());
            MyApplication.getInstance().user.setUpload(homeData.getUpload());
            MyApplication.getInstance().user.setOffical(homeData.getOffical());
            // The reminder dialog appears for every successful home reply that carries one,
            // including each pull-to-refresh.
            if (homeData.getHomeReminder() != null) {
                new AdvertisementDialog(mContext, homeData.getHomeReminder()).show();
            }
            // homeData must be assigned before these three calls, since each reads it directly.
            initBanner();
            initMenu();
            initCenterMenu();
        } else if (code == reqcode_unread) {
            // Any entry in the report shows the red dot; an empty list hides it.
            if (JSON.parseArray(body, UnReadData.class).size() != 0) {
                iv_unread_num.setVisibility(View.VISIBLE);
            } else {
                iv_unread_num.setVisibility(View.GONE);

            }


        } else if (code == reqcode_wx_login) {
            // The openid from the code exchange is kept in openId and sent to /app/user/update;
            // that update's reply comes back under request code 1000.
            UserData userData = JSON.parseObject(body, UserData.class);
            JSONObject jsonObject = new JSONObject();
            openId = userData.getOpenid();
            jsonObject.put("openid", userData.getOpenid());
            postJson("/app/user/update", jsonObject, "正在更新", 1000);
        } else if (code == 1000) {
            // The openid reaches the stored user only after the update succeeds, so a later scan
            // tap goes straight to the Bluetooth screen. The screen opens now only while this
            // fragment's menu is visible.
            UserData userData = MyApplication.getInstance().getUserData();
            userData.setOpenid(openId);
            MyApplication.getInstance().setUser(userData);
            if (isMenuVisible()) {
                startActivity(new Intent(mContext, BluetoothConnectActivity.class));
            }
        }
    }

    public void initBanner() {
        // Appending an empty string turns each value into text, so setText takes its string
        // overload rather than the one that treats an int as a resource id.
        tv_rank.setText(homeData.getRanking() + "");
        tv_money.setText(homeData.getRewardAmount() + "");
        if (!images.isEmpty()) {
            images.clear();
        }
        // With an empty banner list the carousel gets no pages and is not started; otherwise each
        // page stays for 5000 ms before the next.
        if (homeData.getBanner().size() != 0) {
            banner.setDelayedTime(5000);
            banner.setBannerPageClickListener(this);
            // Passing this as the holder creator makes createViewHolder supply the view for each
            // banner item.
            banner.setPages(homeData.getBanner(), this);
            banner.start();
        }


    }

    /**
     * The carousel pauses with the fragment so it does not keep cycling off screen, and turns
     * again when the fragment resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel restarts only once a home reply with banner pages exists; before that
        // homeData is null and the check skips it.
        if (homeData != null && homeData.getBanner().size() != 0) {
            banner.start();
        }
    }

    public void initMenu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_one.setLayoutManager(layoutManager);
        // initMenu runs on every home reply, so the count check adds the white divider only once,
        // while layout managers and adapters are simply replaced each time.
        if (recyclerView_one.getItemDecorationCount() == 0) {
            recyclerView_one.addItemDecoration(new RecyclerViewDivider(mContext, 1, 1, getResources().getColor(R.color.white)));
        }

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_two.setLayoutManager(layoutManager2);
        if (recyclerView_two.getItemDecorationCount() == 0) {
            recyclerView_two.addItemDecoration(new RecyclerViewDivider(mContext, 1, 1, getResources().getColor(R.color.white)));
        }

        // Admission items that are not native open a web view with their title and url; native
        // ones go to a screen chosen by item code, and a native item with any other code does
        // nothing.
        HomeMenuOneAdapter homeMenuOneAdapter = new HomeMenuOneAdapter(homeData.getAdmission());
        recyclerView_one.setAdapter(homeMenuOneAdapter);
        homeMenuOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!homeMenuOneAdapter.getItem(position).isNativeItem()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", homeMenuOneAdapter.getItem(position).getTile());
                    bundle.putString("url", homeMenuOneAdapter.getItem(position).getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } else {
                    if (homeMenuOneAdapter.getItem(position).getCode().equals("12000")) {
                        mActivity.$startActivity(OfficialWebsiteActivity.class);
                    } else if (homeMenuOneAdapter.getItem(position).getCode().equals("12100")) {
                        mActivity.$startActivity(PosterActivity.class);
                    }
                }

            }
        });


        // Teaching items follow the same rule; the code checks are separate ifs, but each compares
        // to a different value, so at most one screen opens per tap.
        HomeMenuTwoAdapter homeMenuTwoAdapter = new HomeMenuTwoAdapter(homeData.getTeaching());
        recyclerView_two.setAdapter(homeMenuTwoAdapter);
        homeMenuTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!homeMenuTwoAdapter.getItem(position).isNativeItem()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", homeMenuTwoAdapter.getItem(position).getTile());
                    bundle.putString("url", homeMenuTwoAdapter.getItem(position).getReference());
                    mActivity.$startActivity(WebviewActivity.class, bundle);
                } else {

                    if (homeMenuTwoAdapter.getItem(position).getCode().equals("13200")) {
                        mActivity.$startActivity(SkillListActivity.class);
                    }
                    if (homeMenuTwoAdapter.getItem(position).getCode().equals("13100")) {
                        mActivity.$startActivity(ArrangeActivity.class);
                    }
                    if (homeMenuTwoAdapter.getItem(position).getCode().equals("13300")) {
                        mActivity.$startActivity(MessageListActivity.class);
                    }
                    if (homeMenuTwoAdapter.getItem(position).getCode().equals("13400")) {
                        mActivity.$startActivity(AchievementActivity.class);
                    }
                }


            }
        });

    }

    public void initCenterMenu() {
        try {
            // Each tile gets its section's icon with a radius of one and an error placeholder,
            // plus title and description. All five sections share one try, so an exception in one
            // leaves it and the sections after it with their earlier contents.
            GlideUtil.loadImageRadius(mContext, homeData.getErollJokes().getIcon(), R.mipmap.ic_error_y, 1, iv_menu2_img);
            tv_menu2_name.setText(homeData.getErollJokes().getTile());
            tv_menu2_content.setText(homeData.getErollJokes().getDesc());

            GlideUtil.loadImageRadius(mContext, homeData.getCitation().getIcon(), R.mipmap.ic_error_y, 1, iv_lky_img);
            tv_lky.setText(homeData.getCitation().getTile());
            tv_lky_desc.setText(homeData.getCitation().getDesc());

            GlideUtil.loadImageRadius(mContext, homeData.getK14().getIcon(), R.mipmap.ic_error_y, 1, iv_menu1_img);
            tv_menu1_name.setText(homeData.getK14().getTile());
            tv_menu1_content.setText(homeData.getK14().getDesc());

            GlideUtil.loadImageRadius(mContext, homeData.getK3vod().getIcon(), R.mipmap.ic_error_y, 1, iv_home_t1_img);
            tv_home_t1.setText(homeData.getK3vod().getTile());
            tv_home_t1_content.setText(homeData.getK3vod().getDesc());

            GlideUtil.loadImageRadius(mContext, homeData.getApplyDevice().getIcon(), R.mipmap.ic_error_y, 1, iv_home_t2_img);
            tv_home_t2.setText(homeData.getApplyDevice().getTile());
            tv_home_t2_content.setText(homeData.getApplyDevice().getDesc());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both fetches repeat; the spinner stops when the home reply arrives in
        // handlerRespSuccess.
        home();
        headLine();
    }

    public void initLocation() {
        // Placeholder text stays until event 1004 delivers a city or the GPS prompt is cancelled.
        toolbar_left.setText("正在定位");
        lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The callback runs once location permission is available, and only then is the GPS
        // provider checked.
        xPermissionUtil.locatton(new XPermissionUtil.OnNext() {
            @Override
            public void onNext() {
                // With GPS off a prompt offers two choices: cancel shows the failure text, confirm
                // opens the system location settings for a result, which leads back through
                // onActivityResult into another attempt.
                if (!lm
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("系统检测到未开启GPS定位服务,需要去开启吗?");
                    builder.setTitle("提示");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toolbar_left.setText("定位失败");
                            dialog.dismiss();
                        }

                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, GPS_REQUEST_CODE);
                        }

                    });

                    // A non-cancelable dialog forces one of the two buttons, so a back press
                    // cannot leave the toolbar on the placeholder text.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    // Registering before starting lets the first fix reach the default listener
                    // and come back here as event 1004.
                    AmapLocationManager.getInstance(mContext).registerDefaultListener();
                    AmapLocationManager.getInstance(mContext).startLocation();
                }
            }
        });
    }

    @Override
    public void onPageClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        // The position indexes the same banner list passed to setPages, and banner pages open with
        // an empty title.
        bundle.putString("url", homeData.getBanner().get(position).getReference());
        mActivity.$startActivity(WebviewActivity.class, bundle);
    }

    @Override
    public MZViewHolder createViewHolder() {
        // A new holder is returned on each call, so no view state is shared between banner pages.
        return new BannerViewHolder();
    }
}
