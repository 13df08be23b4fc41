package com.evbelor.coach.activity.home.officialwebsite;

import com.amap.api.services.core.PoiItem;
import com.evbelor.coach.adapter.BaseAdapter;
import com.evbelor.coach.adapter.LocationResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits (extra "id") an enrolment address: AddAddressActivity with saveAddress type 2.
 */
public class AddErollAddrActivity extends AddAddressActivity {

    @Override
    protected int addressType() {
        return 2;
    }

    @Override
    protected String addressName() {
        return "报名地址";
    }

    @Override
    protected int pickCode() {
        // This code must match the one LocationResultAdapter posts with the picked place.
        return 1033;
    }

    @Override
    protected BaseAdapter<PoiItem> newAdapter() {
        // The adapter type here must match the cast in preselect.
        return new LocationResultAdapter(new ArrayList<>());
    }

    /**
     * This is the counterpart of the cast in the parent, for this adapter type.
     */
    @Override
    protected void preselect(List<PoiItem> pois) {
        ((LocationResultAdapter) mAdapter).initMap(pois);
    }
}
