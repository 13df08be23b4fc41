package com.evbelor.coach.utils.event;

/**
 * An EventBus event: a code saying what happened, optional data and an optional list position.
 */
public class EventMessage<T> {
    /**
     * The code is what subscribers switch on, for example 1016 for a WeChat auth code.
     */
    private int code;
    private T data;
    private int position;

    /**
     * data stays null and position 0 when not given.
     */
    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(int code, T data, int position) {
        this.code = code;
        this.data = data;
        this.position = position;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
