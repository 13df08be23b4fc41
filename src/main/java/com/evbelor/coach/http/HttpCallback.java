/*
 * Receives a request's result: either the body and a message, or an error code and message.
 */
package com.evbelor.coach.http;

public interface HttpCallback {
    void onSuccess(String result, String msg);

    void onError(int code, String msg);
}
