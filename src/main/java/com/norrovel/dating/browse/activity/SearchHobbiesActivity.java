package com.norrovel.dating.browse.activity;

import android.app.Activity;

/**
 * Picks the user's hobbies; its screen belongs to another part of the app.
 */
public class SearchHobbiesActivity extends Activity {
}
