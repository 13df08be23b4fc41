/*
 * Receives the outcome of a request: success or failure with the caller's code string, progress
 * counts, and an in-progress flag.
 */
package com.evbelor.coach.activity.net;

public interface UserCallBack {
    /**
     * 成功---回调
     *
     * @param data
     */
    public void onSuccess(String data, String Code);

    /**
     * 失败---回调
     *
     * @param error
     */
    public void onFail(String error, String Code);

    /**
     * 进度---回调
     */
    public void onProgress(int total, int current);

    /**
     * 请求进行中状态---回调
     */
    public void undayway(boolean is);
}
