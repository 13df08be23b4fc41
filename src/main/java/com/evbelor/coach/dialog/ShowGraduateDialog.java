/*
 * Shows a full-screen dialog that lays a student's name, a seal carrying the school name, the
 * coach's name and phone, a QR code and today's date over a background image, and shares that
 * layout as an image to WeChat. showDialog builds the dialog and sets up its window before show(),
 * and show() runs onCreate, which binds the views and fills them from the constructor's fields. A
 * tap on either share label calls shareImageToWx. That method snapshots show_center_img on the
 * calling thread, then builds and sends the WeChat request on a worker thread and cancels the
 * dialog.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.ui.SealView;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.QRCodeUtil;
import com.evbelor.coach.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowGraduateDialog extends Dialog implements View.OnClickListener{
    private Context context;

    private ImageView show_bg;
    private TextView stu_name;
    private SealView seal;
    private ImageView erweima;
    private TextView coach_name;
    private TextView phone_no;
    String stuName,schoolName,coachName,phoneNo;
    private TextView time;
    private RelativeLayout show_center_img;
    private TextView tv_wx_share;
    private TextView tv_pyq_share;

    private String showBg;

    public ShowGraduateDialog(Context context,String showBg, String stuName,String schoolName,String coachName,String phoneNo) {
        super(context);
        this.context = context;
        this.showBg = showBg;
        this.stuName = stuName;
        this.schoolName = schoolName;
        this.coachName = coachName;
        this.phoneNo = phoneNo;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_graduate);
        show_center_img = findViewById(R.id.show_center_img);
        tv_wx_share = findViewById(R.id.tv_wx_share);
        tv_pyq_share = findViewById(R.id.tv_pyq_share);
        show_bg = findViewById(R.id.show_bg);
        stu_name = findViewById(R.id.stu_name);
        seal = findViewById(R.id.seal);
        erweima = findViewById(R.id.erweima);
        coach_name = findViewById(R.id.coach_name);
        phone_no = findViewById(R.id.phone_no);
        time = findViewById(R.id.time);

        stu_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        stu_name.getPaint().setAntiAlias(true);//抗锯齿

        //加载图片
        GlideUtil.loadImage(context, showBg, show_bg);
        stu_name.setText(stuName);
        seal.setContent(schoolName);
        coach_name.setText(coachName);
        phone_no.setText(phoneNo);

        // The QR code is drawn only when the user's getOffical() value is non-empty; otherwise
        // erweima keeps whatever image the layout gives it.
        String url = MyApplication.getInstance().user.getOffical();
        if(!TextUtils.isEmpty(url) && erweima != null){
            // A 180 by 180 bitmap is requested whatever the view's size; how it is scaled on
            // screen is up to the ImageView.
            Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(url, 180, 180);
            erweima.setImageBitmap(qrCodeBitmap);
        }

        // Uses the device's default locale and time zone, so the text shows the local day on which
        // the dialog was created.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        time.setText(formatter.format(curDate));
        tv_wx_share.setOnClickListener(this);
        tv_pyq_share.setOnClickListener(this);

    }


    public static void showDialog(Context context, String showBg, String stuName,String schoolName,String coachName,String phoneNo){
        ShowGraduateDialog dialog = new ShowGraduateDialog(context,showBg,stuName,schoolName,coachName,phoneNo);
        // Window background and size are set before show(), so the dialog first appears
        // transparent and full screen; a touch outside the content closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The scene passed on is the SDK's SendMessageToWX.Req scene value: 0 (WXSceneSession)
        // sends to a chat and 1 (WXSceneTimeline) posts to Moments.
        switch (v.getId()) {

            case R.id.tv_wx_share: {
                shareImageToWx(0);
            }
            break;
            case R.id.tv_pyq_share: {
                shareImageToWx(1);
            }
            break;

        }
    }

    /**
     * 分享图片
     */
    public void shareImageToWx(final int scene) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context,  "YOUR_WX_APP_ID");
        // The decoded resource only seeds a fallback image object and thumbnail, which are used if
        // the snapshot steps on the worker thread throw.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_notice_bg);
        final WXImageObject imgObj = new WXImageObject(bmp);

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        msg.title = "";
        msg.description = "";

        // Held in a one-element array because the anonymous Runnable can only capture effectively
        // final locals, yet it must replace the thumbnail. Scaling to 120 by 120 ignores the
        // aspect ratio.
        final Bitmap[] thumbBmp = {Bitmap.createScaledBitmap(bmp, 120, 120, true)};
        // bmp is recycled right after the thumbnail is scaled from it; nothing may read bmp after
        // this line.
        bmp.recycle();

        // The snapshot is taken here on the clicking thread, before the worker starts, so the view
        // is drawn on the thread that owns it; the view must already be laid out, since a zero
        // width or height makes createBitmap throw.
        final Bitmap bitmap = createViewBitmap(show_center_img);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If creating the image object or scaling fails, the placeholder thumbnail in
                // thumbBmp[0] is still sent.
                try {
                    msg.mediaObject = new WXImageObject(bitmap);
                    thumbBmp[0] = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    bitmap.recycle();
                }catch (Exception e){
                    e.printStackTrace();
                }
                msg.thumbData = Util.bmpToByteArray(thumbBmp[0], true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
                // The dialog is cancelled once the request is handed to the API; the boolean that
                // sendReq returns is not checked.
                cancel();
            }
        }).start();

    }

    /**
     * Tags a request with its type followed by the current time in milliseconds, e.g. "img" plus
     * the millisecond count; a null type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Draws v at its current laid-out size into a new ARGB_8888 bitmap, so the shared image
     * matches what is on screen, including the background only if Glide has already loaded it.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
