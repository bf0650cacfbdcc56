package com.norrovel.dating.lib.activity;

import android.app.Activity;

/**
 * Picks or takes photos ("show_camera_intent"); its screen belongs to another part of the app.
 */
public class ImageSelectorActivity extends Activity {
}
