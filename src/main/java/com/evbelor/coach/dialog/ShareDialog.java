/*
 * A bottom dialog that shares either a web page or a single image to WeChat chat, WeChat Moments,
 * QQ or QZone. The constructor used decides the mode: a non-empty title means a page (title,
 * content, link, icon), and otherwise imageUrl is treated as the image. For WeChat, a page share
 * first loads the icon through Glide and then calls share. An image whose string contains "http"
 * is downloaded on a worker thread, and any other string is read as a local file path. QQ and
 * QZone both send a Bundle from qqParams through the application's Tencent instance. mContext is
 * static, so the static share and downLoad methods use whichever context the latest instance
 * stored.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Each constructor overwrites this static field. It is cast to BaseActivity for messages and
     * for the Tencent calls, so every creator must pass a BaseActivity.
     */
    private static Context mContext;
    private String title;
    private String icon;
    private String imageUrl;
    private String content;
    private String url;

    Bitmap bitmap;

    /**
     * Only the page-mode constructor sets this, and it is handed to Tencent to receive the QQ or
     * QZone result. With the other constructors it stays null.
     */
    IUiListener mIUiListener;

    /**
     * Returns this so it can be chained, as in new ShareDialog(ctx,
     * url).setmConfirmClickListener(l).show().
     */
    public ShareDialog setmConfirmClickListener(
            OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public ShareDialog(Context context,Bitmap bitmap){
        super(context,R.style.DefaultDialog);
        this.mContext = context;
        this.bitmap = bitmap;
    }

    /**
     * Image mode: title stays null, so onClick and qqParams both take their image branches.
     */
    public ShareDialog(Context context,String imageUrl){
        super(context,R.style.DefaultDialog);
        this.mContext = context;
        this.imageUrl = imageUrl;
    }

    /**
     * Page mode: the non-empty title switches every target to a web-page share, and icon is used
     * as the thumbnail address.
     */
    public ShareDialog(Context context, String title, String content, String url, String icon, IUiListener iUiListener){
        super(context,R.style.DefaultDialog);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.icon = icon;
        mIUiListener = iUiListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        UIUtils.dialogSet(this,mContext,Gravity.BOTTOM,1);
        initView();
    }


    private TextView tv_wx_share,tv_qq_share,tv_kj_share,tv_pyq_share,tv_cancel;

    public void initView(){
        tv_wx_share = findViewById(R.id.tv_wx_share);
        tv_qq_share = findViewById(R.id.tv_qq_share);
        tv_kj_share = findViewById(R.id.tv_kj_share);
        tv_pyq_share = findViewById(R.id.tv_pyq_share);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_wx_share.setOnClickListener(this);
        tv_qq_share.setOnClickListener(this);
        tv_kj_share.setOnClickListener(this);
        tv_pyq_share.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private OnConfirmClickListener confirmClickListener;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_wx_share:
                if (TextUtils.isEmpty(title)){
                    if (imageUrl.indexOf("http") != -1){
                        // The last argument is the WeChat scene: 0 for chat, 1 for Moments, as in
                        // the Moments branch below.
                        shareImageToWx(imageUrl,"","",0);
                    }else {
                        sharePic(0,imageUrl);
                    }
                }else {
                    // downLoad receives icon as the image address and url as the page link; Glide
                    // loads the icon asynchronously, so the share happens after the click returns.
                    downLoad(0,title,icon,content,url);
                }
                // The dialog closes right away in both modes, while the download or Glide load
                // continues on its own and sends the request later.
                dismiss();
                break;
            case R.id.tv_qq_share:
                shareToQQ();
                dismiss();
                break;
            case R.id.tv_kj_share:
                shareToQZone();
                dismiss();
                break;
            case R.id.tv_pyq_share:
                if (TextUtils.isEmpty(title)){
                    if (imageUrl.indexOf("http") != -1){
                        shareImageToWx(imageUrl,"","",1);
                    }else {
                        sharePic(1,imageUrl);
                    }
                }else
                    downLoad(1,title,icon,content,url);
                dismiss();
                break;
        }
    }

    public void shareToQQ() {
        MyApplication.getInstance().mTencent.shareToQQ((BaseActivity) mContext, qqParams(), mIUiListener);
    }

    public void shareToQZone() {
        Bundle params = qqParams();
        // The same share, opened in QZone; a web page shows its own icon there.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        // Only page mode sets the image URL; image mode keeps the local image key already put by
        // qqParams.
        if (!TextUtils.isEmpty(title)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, icon);
        }
        MyApplication.getInstance().mTencent.shareToQQ((BaseActivity) mContext, params, mIUiListener);
    }

    /**
     * A web page share, or with no title the image file at imageUrl.
     */
    private Bundle qqParams() {
        Bundle params = new Bundle();
        if (TextUtils.isEmpty(title)) {
            // Image type uses the local-URL key, so imageUrl is handed to QQ as a local image
            // location.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        }
        // Both modes carry the app name, read from resources at call time.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getResources().getString(R.string.app_name));
        return params;
    }

    /**
     * The install check runs first; without WeChat, the user sees a message and no request is
     * built.
     */
    public static void share(int shareScene, String title, Bitmap thumbImage, String description, String webpageUrl) {
        if (!isWeixinAvilible(mContext)){
            ((BaseActivity)mContext).showMessage("您还没有安装微信，请先安装微信客户端");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // With no thumbnail from Glide, the app icon is scaled to 150x150, the same size used for
        // the loaded icon, and the decoded original is recycled once the scaled copy exists.
        if (thumbImage == null) {
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            thumb.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        } else {
            msg.setThumbImage(thumbImage);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareScene;
        api.sendReq(req);
    }

    /**
     * Here url is the icon address and link is the page. Either the failure or the ready callback
     * calls share once, so a failed icon load still shares with the app icon. Returning false lets
     * Glide go on to notify the target as usual.
     */
    public static void downLoad(final int scene,final String title,String url,final String content,final String link){
        Glide.with(mContext).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                share(scene,title,null,content,link);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 150, 150, true);
                share(scene,title,thumbBmp,content,link);
                return false;
            }
        }).submit();
    }

    private static String buildTransaction(final String type) {
        // Appends the current millisecond count to the type, so "img" at 12345 ms gives
        // "img12345"; a null type gives just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * A bundled image supplies the first media object and a 120x120 thumbnail. The worker thread
     * then downloads imgUrl and replaces both. If any step of the download throws, the catch keeps
     * the placeholder thumbnail and the request is still sent.
     */
    public void shareImageToWx(final String imgUrl, String title, String description, final int scene) {
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_notice_bg);
        final WXImageObject imgObj = new WXImageObject(bmp);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = title;
        msg.description = description;
        // A one-element array lets the anonymous Runnable replace the thumbnail, because captured
        // locals must be effectively final.
        final Bitmap[] thumbBmp = {Bitmap.createScaledBitmap(bmp, 120, 120, true)};
        bmp.recycle();
        // The download runs off the main thread because Android throws
        // NetworkOnMainThreadException for network I/O on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 图片下载地址
                    InputStream in = getImageStream(imgUrl);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // getImageStream returns null for a non-200 status, so this close then throws
                    // and control jumps to the catch with the placeholder still in place.
                    in.close();
                    msg.mediaObject = new WXImageObject(bitmap);
                    thumbBmp[0] = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try in every case, using either the downloaded thumbnail or the
                // placeholder.
                msg.thumbData = Util.bmpToByteArray(thumbBmp[0], true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
            }
        }).start();

    }

    /**
     * May return null when the HTTP status is not 200. Non-http strings are opened as content
     * URIs. The caller closes the stream, which also lets the connection go.
     */
    public InputStream getImageStream(String uri) throws Exception{
        // Uses the same "http" substring test as onClick, so both choose the same branch for a
        // given string.
        if (uri.indexOf("http") != -1){
            URL url = new URL(uri);
            //利用HttpURLConnection对象,我们可以从网络中获取网页数据.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a 5-second connect timeout is set; reading the body uses the connection's
            // default read timeout.
            conn.setConnectTimeout(5 * 1000);
            //设置请求方法为GET
            conn.setRequestMethod("GET");
            //调用getInputStream()方法后,服务器才会真正开始把图片给我们传回来
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }else
                return null;
        }else {
            Uri imageUri = Uri.parse(uri);
            // A missing or unreadable content URI throws here, and the exception passes to the
            // caller through the throws clause.
            return mContext.getContentResolver().openInputStream(imageUri);
        }

    }

    /**
     * Looks for the exact package name "com.tencent.mm" among the installed packages; a null list
     * or no match gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void sharePic(int shareScene,String url){
        // In this branch the string is a filesystem path, so a missing file is reported before any
        // WeChat object is built.
        File file = new File(url);
        if(!file.exists()){
            ((BaseActivity)mContext).showMessage("文件不存在");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID");
        WXImageObject imgObj = new WXImageObject();
        // The image is sent by path rather than as bytes, and the file is still decoded to build
        // the thumbnail.
        imgObj.setImagePath(url);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imgObj;
        Bitmap bmp = BitmapFactory.decodeFile(url);
        // decodeFile returns null for a file that isn't an image.
        if (bmp == null) {
            ((BaseActivity)mContext).showMessage("图片无法读取");
            return;
        }
        // The thumbnail here is 120x150, unlike the square thumbnails used elsewhere.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,120,150,true);
        bmp.recycle();
        mediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = shareScene;
        api.sendReq(req);
    }


    public interface OnConfirmClickListener {
        void setData(String data);
    }

}
