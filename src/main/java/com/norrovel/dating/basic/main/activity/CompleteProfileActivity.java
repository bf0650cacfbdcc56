/*
 * Hosts the two profile-completion steps: the photo upload fragment and the profile text fragment,
 * which is seeded with the current user's saved about text. When onCompletedProfileListener is
 * called, the activity opens Main and finishes itself.
 */
package com.norrovel.dating.basic.main.activity;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.fragment.taurus.CompleteProfileFragmentTaurus;
import com.norrovel.dating.basic.main.fragment.taurus.UploadPhotoFragmentTaurus;
import com.norrovel.dating.basic.main.listener.OnInitUserProfileListener;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

/**
 * Profile completion: a photo and a few words about oneself; completing it opens Main.
 */
@BindLayoutById(layoutId = "activity_complete_profile")
public class CompleteProfileActivity extends ToolbarActivity implements OnInitUserProfileListener {

    @Override
    protected void initTopBar() {
        setActionBar(mToolbar);
        // Hides the platform title so only the centred title shows.
        getActionBar().setDisplayShowTitleEnabled(false);
        setCenterTitle(R.string.label_complete_profile);
    }

    @Override
    protected void initUI() {
        // The profile info may be null, and then the text fragment is created with null instead of
        // an about text.
        UserProfileBean profile = App.getCurrentUser().getComplete_profile_info();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flUploadPhoto, new UploadPhotoFragmentTaurus())
                .add(R.id.flCompleteProfile, CompleteProfileFragmentTaurus.newInstance(profile == null ? null : profile.getAbout()))
                .commit();
    }

    @Override
    public void onCompletedProfileListener() {
        openPage("Main", null);
        // Finishing after opening Main removes this step from the back stack.
        finish();
    }
}
