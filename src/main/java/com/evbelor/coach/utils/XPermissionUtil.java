/*
 * Wraps Android runtime permission requests for one Activity. A caller passes a callback and
 * permission names to checkRun, which runs the callback at once if everything is already granted
 * and asks the system otherwise. The permissions and callback are kept in fields, so
 * onRequestPermissionsResult, to which the activity must forward its result, can run the callback
 * on a grant or show a rationale dialog on a denial. That dialog either opens the app's settings
 * page or repeats the request. Shortcut methods request fixed permission sets, and callPhone dials
 * once CALL_PHONE is granted.
 */
package com.evbelor.coach.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evbelor.coach.R;

import java.util.HashMap;

public class XPermissionUtil {
    private Activity activity;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 0;
    /**
     * Request code for the settings screen opened from the rationale dialog, so the activity can
     * recognise its return in onActivityResult.
     */
    public static final int APPLICATION_DETAILS_SETTINGS_RESULT = 20;
    private OnNext onNext;               // 下一步操作，请求权限成功
    private String[] permissions;       // 请求数组
    /**
     * Chooses the dialog message: permissionAppTips when true, permissionTips otherwise; set by
     * setRejectionPrompt.
     */
    private boolean isRejectionPrompt = false;
    /**
     * When false, a denial ends without the rationale dialog; checkRun resets it to true on every
     * request.
     */
    private boolean showRationaleDialog = true;
    private DialogInterface.OnClickListener negativeButtonOnClickListener;
    /**
     * Set while the rationale dialog is on screen so that another denial does not stack a second
     * dialog; either button clears it.
     */
    boolean isShowDialog = false;

    public XPermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static XPermissionUtil build(Activity activity) {
        return new XPermissionUtil(activity);
    }

    public static boolean hasSelfPermissions(Activity activity, String... permissions) {
        return PermissionUtils.hasSelfPermissions(activity, permissions);
    }

    /**
     * Stores the callback and permissions because the result arrives later in
     * onRequestPermissionsResult, which reads these fields; a new call overwrites any request
     * still pending.
     */
    public void checkRun(OnNext next, String... permissions) {
        this.onNext = next;
        this.permissions = permissions;
        this.showRationaleDialog = true;

        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            if (next != null)
                next.onNext();
        } else {
            // The callback is not run here; it runs from onRequestPermissionsResult once the user
            // grants.
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
        }
    }

    void showSingleRationale(final OnNext request) {

        // Needs a stored permission list, so it does nothing before the first checkRun.
        if (!isShowDialog && permissions != null && permissions.length > 0) {
            AlertDialog rationaleDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.permissionApplication)
                    .setCancelable(false)
                    .setMessage(activity.getString(isRejectionPrompt ? R.string.permissionAppTips : R.string.permissionTips, getPermissionString(activity)))
                    .setPositiveButton(R.string.goSetting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowDialog = false;
                            // If PermissionUtils reports that no rationale is due, the app's
                            // system details page is opened instead of asking again; otherwise the
                            // same permissions are requested again with the same callback.
                            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Started for result with APPLICATION_DETAILS_SETTINGS_RESULT;
                                // nothing here checks the grant, so the activity has to check
                                // again on return.
                                activity.startActivityForResult(intent, APPLICATION_DETAILS_SETTINGS_RESULT);
                            } else
                                checkRun(request, permissions);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowDialog = false;
                            // Only the caller's listener, if one is set, learns of the cancel; the
                            // stored callback is not run.
                            if (negativeButtonOnClickListener != null)
                                negativeButtonOnClickListener.onClick(dialog, which);
                        }
                    })
                    .create();
            isShowDialog = true;
            rationaleDialog.show();
        }
    }

    /**
     * Builds the text for the dialog message from localized names. Each distinct name is added
     * once with the separator 、 in front, except the last permission of a list longer than one,
     * which gets the and string in front. For CAMERA then RECORD_AUDIO the text is 、, the camera
     * name, the and string and the microphone name, and the leading character is then cut off.
     */
    private String getPermissionString(Context context) {
        String permissionInfo = "";
        String permissionName = "";
        HashMap<String, String> permissionList = new HashMap<>();

        for (int i = 0; permissions != null && i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.CALL_PHONE:
                    permissionName = context.getString(R.string.permission_CallPhone);
                    break;
                case Manifest.permission.CAMERA:
                    permissionName = context.getString(R.string.permission_Camera);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionName = context.getString(R.string.permission_Microphone);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                // Fine and coarse location share one name, so the HashMap check below adds it only
                // once; the two storage permissions work the same way.
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionName = context.getString(R.string.permission_Location);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    permissionName = context.getString(R.string.permission_Storage);
                    break;
                case Manifest.permission.READ_CONTACTS:
                    permissionName = context.getString(R.string.permission_ReadContacts);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    permissionName = context.getString(R.string.permission_WriteContacts);
                    break;
                case Manifest.permission.SEND_SMS:
                    permissionName = context.getString(R.string.permission_SendSMS);
                    break;
                case Manifest.permission.READ_SMS:
                    permissionName = context.getString(R.string.permission_ReadSMS);
                    break;
            }
            if (permissionList.get(permissionName) == null) {
                permissionList.put(permissionName, permissionName);
                if (permissions.length > 1 && i == permissions.length - 1) {
                    permissionInfo = permissionInfo + context.getString(R.string.and) + permissionName;
                } else {
                    permissionInfo = permissionInfo + "、" + permissionName;
                }
            }
        }
        // substring(1) drops the 、 placed before the first name; an empty result is returned
        // unchanged.
        return !TextUtils.isEmpty(permissionInfo) ? permissionInfo.substring(1, permissionInfo.length()) : permissionInfo;
    }

    public interface OnNext {
        public void onNext();
    }

    /**
     * ACTION_CALL dials directly, so the intent is started only from the callback, after
     * CALL_PHONE is granted.
     */
    public void callPhone(final String phoneNum) {
        checkRun(new OnNext() {
            @Override
            public void onNext() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                activity.startActivity(intent);
            }
        }, Manifest.permission.CALL_PHONE);
    }

    public void sendSMS(OnNext next) {
    }

    public void readContacts(OnNext next) {
        readContacts(next, true);
    }

    /**
     * The flag is stored after checkRun, which sets it back to true for every other request. An
     * immediate grant never reads it, and a later denial uses it when the result arrives.
     */
    public void readContacts(OnNext next, boolean showRationaleDialog) {
        checkRun(next, Manifest.permission.READ_CONTACTS);
        this.showRationaleDialog = showRationaleDialog;
    }

    /**
     * 写通讯录
     *
     * @param next
     */
    public void writeContacts(OnNext next) {
        checkRun(next, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * 相机
     */
    public void camera(OnNext next) {
        checkRun(next, Manifest.permission.CAMERA);
    }

    public void recordAudio(OnNext next) {
        checkRun(next, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 定位
     *
     * @param next
     */
    public void locatton(OnNext next) {
        // Asks for fine and coarse location in one request, which the dialog text shows as a
        // single name.
        checkRun(next, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void storage(OnNext next) {
        checkRun(next, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void readSMS(OnNext next) {
        checkRun(next, Manifest.permission.READ_SMS);
    }

    /**
     * Has to be called from the activity's own onRequestPermissionsResult; results with any other
     * request code are ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // For apps targeting below API 23, the current permission state is checked, and a
                // missing permission leads to the dialog; when the permissions are held, the
                // grantResults check below still decides.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 &&
                        !PermissionUtils.hasSelfPermissions(activity, permissions)) {
                    if (showRationaleDialog)
                        showSingleRationale(onNext);
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (onNext != null)
                            onNext.onNext();
                    } else {
                        // A denial shows the rationale dialog only when showRationaleDialog is
                        // set; otherwise the request ends without any callback.
                        if (showRationaleDialog)
                            showSingleRationale(onNext);
                    }
                }
                break;
        }

    }

    /**
     * Affects the message of the next dialog shown, not one already on screen.
     */
    public void setRejectionPrompt(boolean isRejectionPrompt) {
        this.isRejectionPrompt = isRejectionPrompt;
    }

    /**
     * Checks a single permission against the activity without requesting it or touching the stored
     * request state.
     */
    public boolean checkCurPermissionStatus(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setNegativeButtonOnClickListener(DialogInterface.OnClickListener negativeButtonOnClickListener) {
        this.negativeButtonOnClickListener = negativeButtonOnClickListener;
    }
}
