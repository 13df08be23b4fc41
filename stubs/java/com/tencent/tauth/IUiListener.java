/*
 * Stand-in for the Tencent QQ connect SDK (com.tencent.tauth, not served): the answer to a
 * share.
 */
package com.tencent.tauth;

public interface IUiListener {

    /**
     * The QQ SDK's IUiListener also has onError and onCancel; this one has only onComplete.
     */
    void onComplete(Object response);
}
