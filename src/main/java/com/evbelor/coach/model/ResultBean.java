package com.evbelor.coach.model;

/**
 * The fee server's reply: resultCode 1 is success, result the payload, resultDesc the message.
 */
public class ResultBean<T> {
    /**
     * Test resultCode for 1 before using result; for any other code, resultDesc carries the
     * message.
     */
    private int resultCode;
    private String resultDesc;
    /**
     * T is fixed by the caller's parse type; this bean never looks inside it.
     */
    private T result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
