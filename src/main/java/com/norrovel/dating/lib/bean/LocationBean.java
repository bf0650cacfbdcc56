/*
 * Immutable latitude and longitude pair, held as the strings LocationCustomManager makes with
 * String.valueOf and the login calls send as gps_latitude and gps_longitude.
 */
package com.norrovel.dating.lib.bean;

public class LocationBean {
    private final String gps_latitude;
    private final String gps_longitude;

    public LocationBean(String gps_latitude, String gps_longitude) {
        this.gps_latitude = gps_latitude;
        this.gps_longitude = gps_longitude;
    }

    public String getGps_latitude() {
        return gps_latitude;
    }

    public String getGps_longitude() {
        return gps_longitude;
    }
}
