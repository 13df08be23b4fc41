// Stands in for the backend's the mine and money tabs: centre menu, income, withdrawals, devices, payment, contacts.
package com.evbelor.standin;

public class MineRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
