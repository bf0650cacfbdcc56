package com.norrovel.dating.browse.activity;

import android.app.Activity;

/**
 * Edits the hobby filter; its screen belongs to another part of the app.
 */
public class HobbyFilterActivity extends Activity {
}
