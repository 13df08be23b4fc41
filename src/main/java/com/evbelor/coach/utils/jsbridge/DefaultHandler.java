package com.evbelor.coach.utils.jsbridge;

/**
 * Takes the bridge messages (yy:// links) of a page that no screen handles: they are ignored.
 */
public class DefaultHandler {

    /**
     * Empty body: bridge messages that no screen claims are dropped.
     */
    public void handler(String data) {
    }
}
