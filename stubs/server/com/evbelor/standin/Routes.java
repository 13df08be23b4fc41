// Stand-in backend server: a module of routes (one per app area), registered by StandInServer.MODULES.
package com.evbelor.standin;

public interface Routes {
    void register(StandInServer s, Store store);
}
