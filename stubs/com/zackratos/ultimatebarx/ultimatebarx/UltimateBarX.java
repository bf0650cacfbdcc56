// Stand-in for UltimateBarX (served only by jitpack): sets the status bar of an activity.
package com.zackratos.ultimatebarx.ultimatebarx;

import androidx.fragment.app.FragmentActivity;

import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public class UltimateBarX {
    public static Operator with(FragmentActivity activity) {
        return new Operator(activity);
    }
}
