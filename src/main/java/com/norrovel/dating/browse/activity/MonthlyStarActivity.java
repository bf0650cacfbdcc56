package com.norrovel.dating.browse.activity;

import android.app.Activity;

/**
 * The monthly star contest; its screen belongs to another part of the app.
 */
public class MonthlyStarActivity extends Activity {
}
