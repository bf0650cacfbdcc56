/*
 * Checks runtime permissions and asks for those not yet held through a fragment. On SDK levels
 * below Android M it calls onLessTarget. When every permission is held it calls both onGranted
 * overloads, the list one first. When some are missing it waits for the fragment to pass back the
 * answer, and that answer produces the same calls only if every result is granted.
 */
package com.norrovel.dating.lib.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: onLessTarget where runtime permissions don't apply, onGranted when
 * all are granted.
 */
public abstract class BasePermissionListener {
    /**
     * Request code used with the fragment. Answers with any other code are ignored.
     */
    public static final int REQUEST_CODE = 4096;
    protected final Context context;
    /**
     * Kept from request so the answer can report the full list that was asked for.
     */
    private String[] mPermissions;

    protected BasePermissionListener(Context context) {
        this.context = context;
    }

    public void onGranted() {
    }

    public void onGranted(List<String> permissions) {
    }

    public void onLessTarget() {
    }

    /**
     * Asks through the fragment; its onRequestPermissionsResult must hand the answer to
     * onRequestPermissionsResult here.
     */
    public void request(Fragment fragment, String... permissions) {
        mPermissions = permissions;
        // Below Android M permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onLessTarget();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted(Arrays.asList(permissions));
            onGranted();
        } else {
            // Only the missing permissions are asked for. Example: asking for camera and storage
            // with camera already held asks for storage alone.
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // a cancelled request answers with no results: nothing is granted
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // A single denial ends the answer with no callback at all.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Reports every permission given to request, not only those just asked. In the earlier
        // example that is camera and storage.
        onGranted(Arrays.asList(mPermissions));
        onGranted();
    }
}
