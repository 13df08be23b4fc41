/*
 * Displays a QR code built from the qrcode string in the launching intent and lets the user save
 * it to the device gallery. initView reads the qrcode and rule extras and restyles the toolbar,
 * and initData renders the code into the bitmap field. The save button hands that same bitmap to
 * saveImageToGallery. The menu item forwards the rule text to ExplainActivity. Permission results
 * are forwarded to xPermissionUtil, which is asked for storage access before saving.
 */
package com.evbelor.coach.activity.mine.profit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.FileUtils;
import com.evbelor.coach.utils.QRCodeUtil;
import com.evbelor.coach.utils.StatusbarUtils;
import com.evbelor.coach.utils.XPermissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CashWithdrawalActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    ImageView iv_qrcode;
    TextView tv_save_qrcode;
    /**
     * Both extras are read once in initView; rule is only carried on to ExplainActivity.
     */
    String qrcode;
    String rule;
    private XPermissionUtil xPermissionUtil;
    /**
     * Rendered once in initData and reused by the save button, so the saved image is the one shown
     * on screen.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_with);
        xPermissionUtil = new XPermissionUtil(this);
        initView();
        initData();
    }

    public void initView() {
        setTitle("提现");
        qrcode = getIntent().getStringExtra("qrcode");
        rule = getIntent().getStringExtra("rule");
        // Switches the shared toolbar to white text and a white back icon over an orange
        // background, paints the status bar to match, and hides the divider under the toolbar.
        mToolbarTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mToolbar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        status_bar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_orange_bg));
        view_top_line.setVisibility(View.GONE);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        StatusbarUtils.setStuBar(CashWithdrawalActivity.this, false);
        tv_save_qrcode = findViewById(R.id.tv_save_qrcode);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_save_qrcode.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
    }

    public void initData() {
        // Renders the code at 480 by 480 pixels.
        bitmap = QRCodeUtil.createQRCodeBitmap(qrcode, 480, 480);
        iv_qrcode.setImageBitmap(bitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cash, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_cash_menu:
                Bundle bundle = new Bundle();
                bundle.putString("rule", rule);
                $startActivity(ExplainActivity.class, bundle);
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_qrcode:
                saveImageToGallery(mContext, bitmap);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to xPermissionUtil, which issued the storage request in
        // saveImageToGallery.
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // All file work sits inside the OnNext callback passed to xPermissionUtil.storage rather
        // than running directly.
        xPermissionUtil.storage(new XPermissionUtil.OnNext() {
            @Override
            public void onNext() {
                // mkdir creates only the last directory level, so the parent of the cache image
                // directory must already exist.
                if (!FileUtils.getInstance().getCacheImageDir().exists())
                    FileUtils.getInstance().getCacheImageDir().mkdir();

                // The current time in milliseconds gives each save its own name, for example a
                // long number followed by .jpg.
                String fileName = System.currentTimeMillis() + ".jpg";

                File file = new File(FileUtils.getInstance().getCacheImageDir(), fileName);
                // try-with-resources closes the stream whether or not compress succeeds.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    //通过io流的方式来压缩保存图片
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();

                } catch (FileNotFoundException e) {
                    showMessage("保存失败");
                    e.printStackTrace();
                    // Returning here skips the gallery insert and the success message when the
                    // file could not be written.
                    return;
                } catch (IOException e) {
                    showMessage("保存失败");
                    e.printStackTrace();
                    return;
                }
                //把文件插入到系统图库
                try {
                    // Only FileNotFoundException from this call shows the failure message here.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                    // Success is shown as soon as insertImage returns, before the scanner
                    // broadcast is sent.
                    showMessage("保存成功");
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                    intent.setData(uri);
                    sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    showMessage("保存失败");
                    e.printStackTrace();
                }
            }
        });
    }
}
