// Stands in for the backend's the fee server (HttpUrls.SYNC_FROM_SERVER) that the Bluetooth fee sync relays to.
package com.evbelor.standin;

public class FeeRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
