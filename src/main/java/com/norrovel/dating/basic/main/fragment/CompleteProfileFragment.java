package com.norrovel.dating.basic.main.fragment;

import android.os.Bundle;

import com.norrovel.dating.lib.app.BaseFragment;

/**
 * A step of the profile completion; its options menu holds the step's Save.
 */
public abstract class CompleteProfileFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
