/*
 * Dialog with a username field prefilled with the current name. Both button actions come from the
 * caller, which reads the edited text through getContent.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.norrovel.dating.basic.R;

/**
 * Asks for a new username, with a link for a forgotten password.
 */
public class EditUserNameDialog extends Dialog {
    private final EditText etUserName;

    public EditUserNameDialog(Context context, String userName, View.OnClickListener onOk, View.OnClickListener onForgotPsw) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_edit_username);
        etUserName = findViewById(R.id.etUserName);
        etUserName.setText(userName);
        findViewById(R.id.btnOk).setOnClickListener(onOk);
        findViewById(R.id.tvForgotPsw).setOnClickListener(onForgotPsw);
    }

    public String getContent() {
        // Returned untrimmed; the profile screen trims it before use.
        return etUserName.getText().toString();
    }
}
