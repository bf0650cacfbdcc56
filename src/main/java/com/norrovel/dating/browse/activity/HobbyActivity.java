/*
 * A toolbar screen that titles itself with the hobbies label and puts a HobbyFragment into its
 * flContent container, which does the listing.
 */
package com.norrovel.dating.browse.activity;

import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.fragment.HobbyFragment;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

/**
 * The profiles that share the user's hobbies.
 */
@BindLayoutById(layoutId = "activity_hobby")
public class HobbyActivity extends ToolbarActivity {

    /**
     * ToolbarActivity.afterInject calls this after it creates the centre title view, so
     * setCenterTitle has a view to write to.
     */
    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_hobbies);
    }

    @Override
    protected void initUI() {
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, new HobbyFragment()).commit();
    }
}
