/*
 * Reads the app's own signing certificates through the package manager and reduces the first one
 * to an int with Signature.hashCode.
 */
package com.norrovel.dating.lib.jni;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Hash of the app's signing certificate, shown to support staff.
 */
public class CheckCode {
    private final Activity mActivity;

    public CheckCode(Activity activity) {
        mActivity = activity;
    }

    public int getHash() {
        try {
            Signature[] signatures = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature counts; any further signatures the package manager reports
            // are ignored.
            return signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, 0 is returned rather than
            // an exception.
            return 0;
        }
    }
}
