// Stands in for the backend's the coach's micro-website.
package com.evbelor.standin;

public class OfficialRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
