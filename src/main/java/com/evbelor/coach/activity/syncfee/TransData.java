package com.evbelor.coach.activity.syncfee;

/**
 * One frame of the fee-sync exchange with the device: type (see DataType), data, its length
 * (checked by the receiver) and the device's token for the fee server.
 */
public class TransData {
    public int type;
    public String data;
    public int length;
    public String token;

    public TransData() {
    }

    public TransData(int type, String data) {
        this.type = type;
        this.data = data;
        // A null data gives length 0; otherwise length counts UTF-16 chars, not bytes.
        this.length = data == null ? 0 : data.length();
    }
}
