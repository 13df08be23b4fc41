package com.evbelor.coach.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

/**
 * One AMap location client for the app. While the default listener is registered, each
 * successful fix is posted as EventMessage(1004, AMapLocation).
 */
public class AmapLocationManager {
    private static AmapLocationManager instance;
    private Context context;
    private AMapLocationClient client;
    private boolean listening;

    /**
     * Only fixes with error code 0 are posted. Failed fixes are dropped without notice.
     */
    private final AMapLocationListener defaultListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                EventBusUtils.post(new EventMessage<>(1004, aMapLocation));
            }
        }
    };

    private AmapLocationManager(Context context) {
        // Holds the application context, so the singleton never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized AmapLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AmapLocationManager(context);
        }
        return instance;
    }

    /**
     * Every other method uses client, so init must run before any of them.
     */
    public void init() {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The city name needs the address.
        option.setNeedAddress(true);
        client.setLocationOption(option);
    }

    public void registerDefaultListener() {
        client.setLocationListener(defaultListener);
        // listening records whether the default listener is set. deliverLocation checks it.
        listening = true;
    }

    public void unregisterDefaultListener() {
        client.unRegisterLocationListener(defaultListener);
        listening = false;
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    /**
     * Hands a fix to the default listener, as the client does, while it is registered. Lets a
     * run without a location device supply one.
     */
    public void deliverLocation(AMapLocation aMapLocation) {
        // Follows the same rule as a real fix: nothing is posted unless the default listener is
        // registered.
        if (listening) {
            defaultListener.onLocationChanged(aMapLocation);
        }
    }
}
