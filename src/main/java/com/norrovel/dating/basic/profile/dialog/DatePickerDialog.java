/*
 * Dialog with a DateChooseView and an OK button. OK dismisses the dialog, then passes the picker
 * and its year, month and day to the listener.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;

/**
 * Picks a date; OK reports it with the month from 1 to 12.
 */
public class DatePickerDialog extends Dialog {
    public interface OnDateSetListener {
        void onDateSet(DateChooseView view, int year, int month, int day);
    }

    public DatePickerDialog(Context context, final OnDateSetListener listener) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_date_picker);
        final DateChooseView picker = findViewById(R.id.dateChooseView);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs.
                dismiss();
                // getMonth is treated as zero-based, so a picker month of 0 is reported as 1.
                listener.onDateSet(picker, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            }
        });
    }
}
