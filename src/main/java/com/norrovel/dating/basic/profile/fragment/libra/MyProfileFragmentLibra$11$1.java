package com.norrovel.dating.basic.profile.fragment.libra;

import com.norrovel.dating.lib.http.RestClient;

/**
 * Logs in once a token arrives. It uses two fragment values plus the GPS strings captured at
 * construction.
 */
class MyProfileFragmentLibra$11$1 implements RestClient.OnGetTokenSuccessListener {
    final MyProfileFragmentLibra$11 parent;
    final String gpsLat;
    final String gpsLon;

    MyProfileFragmentLibra$11$1(MyProfileFragmentLibra$11 o, String gpsLat, String gpsLon) {
        this.parent = o;
        this.gpsLat = gpsLat;
        this.gpsLon = gpsLon;
    }

    public void getTokenSuccess(String token) {
        RestClient.login(MyProfileFragmentLibra.access$3200(parent.fragment), MyProfileFragmentLibra.access$3300(parent.fragment), gpsLat, gpsLon, token).enqueue(new MyProfileFragmentLibra$11$1$1(this));
    }
}
