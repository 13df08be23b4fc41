// Stands in for the backend's the coaches' circle (moments, comments, praises).
package com.evbelor.standin;

public class CircleRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
