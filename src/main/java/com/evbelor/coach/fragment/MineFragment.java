package com.evbelor.coach.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseFragment;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.home.consultation.ConsultationActivity;
import com.evbelor.coach.activity.home.coupon.CouponActivity;
import com.evbelor.coach.activity.mine.device.DeviceListActivity;
import com.evbelor.coach.activity.mine.profit.ProfitActivity;
import com.evbelor.coach.activity.mine.user.PersonalActivity;
import com.evbelor.coach.adapter.MineAdapter;
import com.evbelor.coach.dialog.InviteFriendsDialog;
import com.evbelor.coach.model.MineCenterData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mine tab: the menu of /app/config/center. Web items open in the web view; native items open
 * their screen by the server's code.
 */
public class MineFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Request codes let handlerRespSuccess tell the menu reply from the invite reply.
     */
    private static final int reqcode_center = 100;
    private static final int reqcode_invite = 200;

    private MineAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initToolbar(rootView, "我的", -1);
        RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        // Starts empty; handlerRespSuccess fills it when /app/config/center answers.
        mAdapter = new MineAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        get("/app/config/center", new HashMap<>(), reqcode_center);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MineCenterData item = mAdapter.getItem(position);
        // Any item not marked nativeItem opens its reference in the web view, whatever its code.
        if (!item.nativeItem) {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.tile);
            bundle.putString("url", item.reference);
            mActivity.$startActivity(WebviewActivity.class, bundle);
        } else if ("20100".equals(item.code)) {
            mActivity.$startActivity(PersonalActivity.class);
        } else if ("20200".equals(item.code)) {
            mActivity.$startActivity(ProfitActivity.class);
        } else if ("20300".equals(item.code)) {
            mActivity.$startActivity(DeviceListActivity.class);
        } else if ("20400".equals(item.code)) {
            mActivity.$startActivity(ConsultationActivity.class);
        } else if ("20500".equals(item.code)) {
            mActivity.$startActivity(CouponActivity.class);
        } else if ("20600".equals(item.code)) {
            // The invite link is fetched only after the dialog is confirmed; the type it passes
            // back is not used.
            new InviteFriendsDialog(mContext).setmConfirmClickListener(new InviteFriendsDialog.OnConfirmClickListener() {
                @Override
                public void setData(int type) {
                    get("/app/config/invite", new HashMap<>(), reqcode_invite);
                }
            }).show();
        }
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        // The base handler runs first for every reply.
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_center) {
            // Clears before adding, so a repeated reply replaces the menu instead of appending to
            // it.
            mAdapter.clear();
            mAdapter.addAll(JSON.parseArray(data, MineCenterData.class));
        } else if (reqcode == reqcode_invite) {
            // Shares the invitation page to a WeChat chat.
            JSONObject invite = JSON.parseObject(data);
            WXWebpageObject page = new WXWebpageObject();
            // A url, title or content missing from data leaves that field null.
            page.webpageUrl = invite.getString("url");
            WXMediaMessage message = new WXMediaMessage(page);
            message.title = invite.getString("title");
            message.description = invite.getString("content");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // transaction only has to tag this request for matching the WeChat reply; the current
            // time in ms serves as that tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.getInstance().wxAPI.sendReq(req);
        }
    }
}
