// Stands in for the backend's the home tab: home config, unread report, headlines, posters, ranking, cities.
package com.evbelor.standin;

public class HomeRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
