/*
 * Shows a full-screen card with a background image, student, school, coach and phone fields, and a
 * QR code built from the current user's getOffical value. Two buttons share a picture of that card
 * to WeChat chat (scene 0) or Moments (scene 1). showDialog is the entry point: it builds the
 * dialog, makes the window transparent and full size, and shows it. To share, the card is drawn
 * into a bitmap on the calling thread; a worker thread then scales it, sends the WeChat request
 * and cancels the dialog.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.QRCodeUtil;
import com.evbelor.coach.utils.Util;

public class ShowCenterMessageDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private RelativeLayout show_center_img;
    private TextView tv_wx_share,tv_pyq_share;
    private ImageView show_bg,erweima;
    private TextView stu_name,school_name,coach_name,phone_no;
    private LinearLayout lin_stu;
    private String showBg;
    /**
     * Held from the constructor until onCreate copies them into the text views.
     */
    String stuName,schoolName,coachName,phoneNo;

    public ShowCenterMessageDialog(Context context,String showBg,String stuName,String schoolName,String coachName,String phoneNo) {
        // Uses the platform's default dialog theme, unlike the DefaultDialog style in the other
        // dialogs; showDialog then resizes the window.
        super(context);
        this.context = context;
        this.showBg = showBg;
        this.stuName = stuName;
        this.schoolName = schoolName;
        this.coachName = coachName;
        this.phoneNo = phoneNo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_center);
        show_center_img = findViewById(R.id.show_center_img);
        tv_wx_share = findViewById(R.id.tv_wx_share);
        tv_pyq_share = findViewById(R.id.tv_pyq_share);
        show_bg = findViewById(R.id.show_bg);
        stu_name = findViewById(R.id.stu_name);
        school_name = findViewById(R.id.school_name);
        coach_name = findViewById(R.id.coach_name);
        phone_no = findViewById(R.id.phone_no);
        lin_stu = findViewById(R.id.lin_stu);
        erweima = findViewById(R.id.erweima);

        stu_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        stu_name.getPaint().setAntiAlias(true);//抗锯齿

        GlideUtil.loadImage(context,showBg,show_bg);
        stu_name.setText(stuName);
        school_name.setText(schoolName);
        coach_name.setText(coachName);
        phone_no.setText(phoneNo);
        String scannable = MyApplication.getInstance().user.getOffical();
        // The QR code is drawn only when the user value is non-empty and the layout contains the
        // erweima view; otherwise that view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(scannable) && erweima != null){
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(scannable, 180, 180);
            erweima.setImageBitmap(qrCodeBitmap);
        }

        tv_wx_share.setOnClickListener(this);
        tv_pyq_share.setOnClickListener(this);
    }

    public static void showDialog(Context context,String showBg,String stuName,String schoolName,String coachName,String phoneNo){
        ShowCenterMessageDialog dialog = new ShowCenterMessageDialog(context,showBg,stuName,schoolName,coachName,phoneNo);
        // These window settings come before show, so the first frame is already full screen on a
        // clear background.
        dialog.setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is the fully transparent colour, so only the card layout itself is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wx_share:
                shareImageToWx(0);
                break;
            case R.id.tv_pyq_share:
                shareImageToWx(1);
                break;
        }
    }

    public void shareImageToWx(final int scene) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // The bundled image is only a placeholder for the media object and a 120x120 thumbnail;
        // the worker replaces both with the card snapshot.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notice_bg);
        final WXImageObject imgObj = new WXImageObject(bmp);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = "";
        msg.description = "";
        final Bitmap[] thumbBmp = {Bitmap.createScaledBitmap(bmp, 120, 120, true)};
        bmp.recycle();

        // snapshot of the card view to share
        final Bitmap bitmap = createViewBitmap(show_center_img);

        // The snapshot is taken on the UI thread before the worker starts, because a view must be
        // drawn on the thread that owns it; the worker only scales, encodes and sends.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // If scaling the snapshot throws, the catch keeps the placeholder thumbnail
                    // and the request is still sent.
                    msg.mediaObject = new WXImageObject(bitmap);
                    thumbBmp[0] = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.thumbData = Util.bmpToByteArray(thumbBmp[0], true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
                // Runs after sendReq, so the card closes once the request has been handed to
                // WeChat.
                cancel();
            }
        }).start();

    }

    /**
     * Builds the same type-plus-milliseconds id as ShareDialog, for example "img12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public Bitmap createViewBitmap(View view) {
        // The bitmap takes the view's current size at 4 bytes per pixel, so a 720x1000 card needs
        // 2,880,000 bytes. A view not yet laid out has width or height 0, and createBitmap then
        // throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and all its children, so the QR code and the background appear
        // only if they were set before the click.
        view.draw(canvas);
        return bitmap;
    }

}
