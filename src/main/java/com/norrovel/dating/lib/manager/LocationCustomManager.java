/*
 * Asks the system LocationManager for the last known fix of each enabled provider and reports the
 * first one found. It calls the callback synchronously, once per call, and never requests a fresh
 * location.
 */
package com.norrovel.dating.lib.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.LocationBean;

/**
 * The device's last known location, from any provider; errorCode -1 and no bean when none.
 */
public class LocationCustomManager {
    public interface onLocationCustomManagerInterface {
        void onLocationCustomManagerCallBack(int errorCode, LocationBean bean);
    }

    public void getGPS(onLocationCustomManagerInterface callback) {
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, in the order the system gives; for
            // example, if the first has no cached fix and the second has one, the second's fix is
            // used.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    callback.onLocationCustomManagerCallBack(0, new LocationBean(
                            String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no location
        }
        // Reached when there are no enabled providers, when none has a fix, or when a
        // SecurityException from a missing permission was caught.
        callback.onLocationCustomManagerCallBack(-1, null);
    }
}
