// Stands in for the backend's exams, student search, mock-exam scores, share config, teaching skills.
package com.evbelor.standin;

public class ArrangeRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
    }
}
