/*
 * Stand-in for the Tencent QQ connect SDK (com.tencent.tauth, not served). There is no QQ
 * here: shareToQQ keeps what was shared in lastShare, where a test or a run can read it, and
 * answers the listener (if any) with onComplete({"ret":0}).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {

    /** The params of the last shareToQQ call. */
    public static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * This stub opens nothing and answers at once, unlike the QQ SDK, which hands the share to QQ
     * and answers later.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener != null) {
            listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
        }
    }
}
