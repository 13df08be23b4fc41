// Stands in for the backend's messages, consultation leads and the user centre.
package com.evbelor.standin;

public class MessageRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
