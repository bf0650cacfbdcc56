// Stand-in for UltimateBarX's operator (served only by jitpack): a transparent status bar over
// the content, with dark (light == true) or light icons.
package com.zackratos.ultimatebarx.ultimatebarx.operator;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public class Operator {
    private final FragmentActivity mActivity;
    private boolean mTransparent;
    private boolean mLight;

    public Operator(FragmentActivity activity) {
        mActivity = activity;
    }

    public Operator transparent() {
        mTransparent = true;
        return this;
    }

    public Operator light(boolean light) {
        mLight = light;
        return this;
    }

    public void applyStatusBar() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (mTransparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (mLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
