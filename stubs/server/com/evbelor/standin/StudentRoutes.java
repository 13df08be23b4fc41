// Stands in for the backend's students, schools, certificates and SMS templates.
package com.evbelor.standin;

public class StudentRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
